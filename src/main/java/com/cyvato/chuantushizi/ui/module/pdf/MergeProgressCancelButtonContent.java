/*
 * Composable button slot for the merge progress dialog. It draws a TextButton whose click runs a
 * new ResetMergeStateAction bound to the merge activity. Its label is the shared
 * progressButtonText content from PDFMergeComposableSingletons. The boxed invoke unboxes the
 * Integer flag and delegates to the int overload.
 */
package com.cyvato.chuantushizi.ui.module.pdf;

import androidx.compose.material.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class MergeProgressCancelButtonContent extends Lambda<Unit> implements Function2<Composer, Integer, Unit> {
    public final PDFMergeActivity activity;

    public MergeProgressCancelButtonContent(PDFMergeActivity activity) {
        super(2);
        this.activity = activity;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        invoke(composer, changed.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // Skips when changed & 11 equals 2 (for example, changed 2) and the composer allows
        // skipping; skipToGroupEnd keeps the slot positions aligned.
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(18917691, changed, -1, "com.cyvato.chuantushizi.ui.module.pdf.PDFMergeActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (PDFMergeActivity.kt:115)");
        }
        ButtonKt.TextButton(new ResetMergeStateAction(this.activity), null, false, null, null, null, null, null, null, (Function3) PDFMergeComposableSingletons.progressButtonText, composer, 805306368, 510);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
