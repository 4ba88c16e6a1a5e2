/*
 * Composable button slot for the conversion progress dialog. It draws a TextButton whose click
 * runs a new ConvertResetAction bound to the activity. Its label is the shared progressButtonText
 * content held in PDFConvertComposableSingletons. The boxed invoke unboxes the flag and calls the
 * int overload.
 */
package com.cyvato.chuantushizi.ui.module.pdf;

import androidx.compose.material.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class ConvertProgressCancelButtonContent extends Lambda<Unit> implements Function2<Composer, Integer, Unit> {
    public final PDFConvertActivity activity;

    public ConvertProgressCancelButtonContent(PDFConvertActivity activity) {
        super(2);
        this.activity = activity;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        invoke(composer, changed.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // This is the same skip rule as the other slots: with changed 2 and a skipping composer
        // nothing is drawn, and skipToGroupEnd keeps the composer in step.
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(701992859, changed, -1, "com.cyvato.chuantushizi.ui.module.pdf.PDFConvertActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (PDFConvertActivity.kt:187)");
        }
        // The click action is created again on every run that is not skipped, so it always refers
        // to the activity held in this field.
        ButtonKt.TextButton(new ConvertResetAction(this.activity), null, false, null, null, null, null, null, null, (Function3) PDFConvertComposableSingletons.progressButtonText, composer, 805306368, 510);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
