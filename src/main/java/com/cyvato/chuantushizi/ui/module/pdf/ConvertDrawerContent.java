/*
 * Composable body of the bottom drawer shown after a PDF conversion. It passes the stored result
 * text and three new action objects, each bound to the activity (close drawer, share, save file),
 * to SaveOrShareFileBottomDrawer. The boxed invoke unboxes the Integer flag and delegates to the
 * int overload. The ColumnScope receiver is only null-checked and is not passed on.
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
import app.pdf.task.ConvertTarget;

public final class ConvertDrawerContent extends Lambda<Unit> implements Function3<ColumnScope, Composer, Integer, Unit> {
    public final String text;
    public final PDFConvertActivity activity;

    public ConvertDrawerContent(PDFConvertActivity activity, String text) {
        super(3);
        this.text = text;
        this.activity = activity;
    }

    @Override
    public Unit invoke(ColumnScope columnScope, Composer composer, Integer changed) {
        invoke(columnScope, composer, changed.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(ColumnScope columnScope, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter(columnScope, "$this$BottomDrawer");
        // The body runs unless the changed flags report no change and the composer may skip. For
        // example, changed 16 gives 16 & 81 == 16, so it can skip; changed 17 gives 17 and forces
        // the drawer to be drawn.
        if ((changed & 81) != 16 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1067372814, changed, -1, "com.cyvato.chuantushizi.ui.module.pdf.PDFConvertActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (PDFConvertActivity.kt:156)");
            }
            // The final boolean is false only when the activity's convertType is TO_IMAGE; any
            // other target passes true.
            ExtendedComposeKt.SaveOrShareFileBottomDrawer(this.text, new ConvertLaunchCloseDrawerAction(this.activity), new ConvertShareAction(this.activity), new ConvertSaveFileAction(this.activity), this.activity.convertType != ConvertTarget.TO_IMAGE, composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        // Even when skipping, the composer must be moved past this group so the following groups
        // stay aligned.
        composer.skipToGroupEnd();
    }
}
