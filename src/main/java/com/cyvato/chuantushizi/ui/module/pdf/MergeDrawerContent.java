/*
 * Fills a bottom drawer on the PDF merge screen. When Compose invokes it with the drawer's column
 * scope, it renders a save-or-share drawer that shows the stored title. The drawer's close, share
 * and save callbacks are three action objects, each built around the same activity. Beyond the
 * activity and the title given at construction, it keeps no state of its own.
 */
package com.cyvato.chuantushizi.ui.module.pdf;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.ui.common.ExtendedComposeKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MergeDrawerContent extends Lambda implements Function3 {
    public final PDFMergeActivity activity;
    public final String title;

    public MergeDrawerContent(PDFMergeActivity activity, String title) {
        super(3);
        this.title = title;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        ColumnScope columnScope = (ColumnScope) obj;
        Composer composer = (Composer) obj2;
        int changed = ((Number) obj3).intValue();
        Intrinsics.checkNotNullParameter(columnScope, "$this$BottomDrawer");
        // The drawer is redrawn unless the change flags report nothing changed and the composer
        // allows skipping; in that case skipToGroupEnd keeps the previous output instead.
        if ((changed & 81) != 16 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(651205678, changed, -1, "com.cyvato.chuantushizi.ui.module.pdf.PDFMergeActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (PDFMergeActivity.kt:85)");
            }
            ExtendedComposeKt.SaveOrShareFileBottomDrawer(this.title, new MergeLaunchCloseDrawerAction(this.activity), new MergeShareAction(this.activity), new MergeSaveFileAction(this.activity), true, composer, 24576);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
