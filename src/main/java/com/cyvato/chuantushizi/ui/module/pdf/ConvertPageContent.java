/*
 * Composable content lambda that draws the conversion page by calling the activity's
 * PDFConvertPage with the text captured at construction. The boxed invoke unboxes the flag and
 * delegates to the int overload.
 */
package com.cyvato.chuantushizi.ui.module.pdf;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ConvertPageContent extends Lambda<Unit> implements Function2<Composer, Integer, Unit> {
    public final PDFConvertActivity activity;
    public final String text;

    public ConvertPageContent(PDFConvertActivity activity, String text) {
        super(2);
        this.activity = activity;
        this.text = text;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        invoke(composer, changed.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // Skips only when changed & 11 equals 2 and the composer allows skipping. For example,
        // changed 2 skips, while changed 3 gives 3 and draws the page.
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(811197045, changed, -1, "com.cyvato.chuantushizi.ui.module.pdf.PDFConvertActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (PDFConvertActivity.kt:169)");
        }
        this.activity.PDFConvertPage(this.text, composer, 64);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
