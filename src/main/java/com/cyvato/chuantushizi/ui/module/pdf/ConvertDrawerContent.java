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

/**
 * Bottom drawer content for the convert screen: save or share actions for the converted output.
 */
public final class ConvertDrawerContent extends Lambda<Unit> implements Function3<ColumnScope, Composer, Integer, Unit> {
    public final String text;
    public final PDFConvertActivity activity;

    public ConvertDrawerContent(PDFConvertActivity pDFConvertActivity, String str) {
        super(3);
        this.text = str;
        this.activity = pDFConvertActivity;
    }

    @Override
    public Unit invoke(ColumnScope columnScope, Composer composer, Integer num) {
        invoke(columnScope, composer, num.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(ColumnScope $this$BottomDrawer, Composer composer2, int i) {
        Intrinsics.checkNotNullParameter($this$BottomDrawer, "$this$BottomDrawer");
        // Mask 81 with value 16 marks the receiver and composer state as unchanged; only then is
        // the drawer body skipped.
        if ((i & 81) != 16 || !composer2.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1067372814, i, -1, "com.cyvato.chuantushizi.ui.module.pdf.PDFConvertActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (PDFConvertActivity.kt:156)");
            }
            String str = this.text;
            PDFConvertActivity activity = this.activity;
            // The last flag is true for every target except TO_IMAGE; it is passed to
            // saveOrShareFileBottomDrawer, which decides how that option is shown.
            ExtendedComposeKt.SaveOrShareFileBottomDrawer(str, new ConvertLaunchCloseDrawerAction(activity), new ConvertShareAction(activity), new ConvertSaveFileAction(activity), activity.convertType != ConvertTarget.TO_IMAGE, composer2, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        composer2.skipToGroupEnd();
    }
}
