/*
 * Supplies the main page content of the PDF merge screen as a Compose lambda, handing all drawing
 * to the activity's PDFMergePage with the title fixed at construction.
 */
package com.cyvato.chuantushizi.ui.module.pdf;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class MergePageContent extends Lambda implements Function2 {
    public final PDFMergeActivity activity;
    public final String title;

    public MergePageContent(PDFMergeActivity activity, String title) {
        super(2);
        this.activity = activity;
        this.title = title;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // The page is left as it was only when the change flags report no change and the composer
        // permits skipping; in every other case PDFMergePage runs again, wrapped in optional trace
        // start and end markers.
        if ((changed & 11) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2132965653, changed, -1, "com.cyvato.chuantushizi.ui.module.pdf.PDFMergeActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (PDFMergeActivity.kt:98)");
            }
            // The 64 is a Compose flags value passed through to PDFMergePage as it stands.
            this.activity.PDFMergePage(this.title, composer, 64);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
