/*
 * Composable button slot for the merge result dialog. It draws a TextButton labelled with the
 * shared resultButtonText content from PDFMergeComposableSingletons. Its click runs
 * DismissMergeDialogAction, which hides the progress state. The boxed invoke unboxes the flag and
 * calls the int overload.
 */
package com.cyvato.chuantushizi.ui.module.pdf;

import androidx.compose.material.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class MergeResultCloseButtonContent extends Lambda<Unit> implements Function2<Composer, Integer, Unit> {
    public final PDFMergeActivity activity;

    public MergeResultCloseButtonContent(PDFMergeActivity activity) {
        super(2);
        this.activity = activity;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        invoke(composer, changed.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // Changed 2 with a skipping composer leaves the button as it was; changed 3 gives 3 & 11
        // == 3 and draws it.
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1314098926, changed, -1, "com.cyvato.chuantushizi.ui.module.pdf.PDFMergeActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (PDFMergeActivity.kt:133)");
        }
        ButtonKt.TextButton(new DismissMergeDialogAction(this.activity), null, false, null, null, null, null, null, null, (Function3) PDFMergeComposableSingletons.resultButtonText, composer, 805306368, 510);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
