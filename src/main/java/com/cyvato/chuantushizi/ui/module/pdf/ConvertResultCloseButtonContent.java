/*
 * Composable button slot for the conversion result dialog. It draws a TextButton labelled with the
 * shared resultButtonText content from PDFConvertComposableSingletons. Its click runs
 * DismissConvertDialogAction for the activity. The boxed invoke unboxes the flag and calls the int
 * overload.
 */
package com.cyvato.chuantushizi.ui.module.pdf;

import androidx.compose.material.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class ConvertResultCloseButtonContent extends Lambda<Unit> implements Function2<Composer, Integer, Unit> {
    public final PDFConvertActivity activity;

    public ConvertResultCloseButtonContent(PDFConvertActivity activity) {
        super(2);
        this.activity = activity;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        invoke(composer, changed.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // With changed 2 and a skipping composer, the button is not redrawn; any other low-bit
        // pattern, such as 3, draws it.
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1661103118, changed, -1, "com.cyvato.chuantushizi.ui.module.pdf.PDFConvertActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (PDFConvertActivity.kt:205)");
        }
        // Clicking sets the view model's converting state to false through
        // DismissConvertDialogAction.
        ButtonKt.TextButton(new DismissConvertDialogAction(this.activity), null, false, null, null, null, null, null, null, (Function3) PDFConvertComposableSingletons.resultButtonText, composer, 805306368, 510);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
