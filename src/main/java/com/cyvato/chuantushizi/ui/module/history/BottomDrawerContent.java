/*
 * Renders the share-to-WeChat bottom drawer for the history screen as a three-argument composable
 * lambda. Its close and share-type callbacks are each built around the owning activity, and the
 * activity's current file type sets the drawer's final flag.
 */
package com.cyvato.chuantushizi.ui.module.history;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.ui.common.ExtendedComposeKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class BottomDrawerContent extends Lambda implements Function3 {
    /**
     * Both callbacks are built from this same activity, so closing and choosing a share type act
     * on one activity.
     */
    public final HistoryActivity activity;

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Composer composer = (Composer) obj2;
        int changed = ((Number) obj3).intValue();
        // The first argument is never read. The body is skipped, keeping the previous output, only
        // when the change mask reports no relevant change and the composer allows skipping.
        if ((changed & 81) != 16 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1105713238, changed, -1, "com.cyvato.chuantushizi.ui.module.history.HistoryActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (HistoryActivity.kt:76)");
            }
            // The final flag is true only when fileType is 3; any other mode passes false.
            ExtendedComposeKt.ShareToWeChatBottomDrawer(new CloseBottomDrawerAction(this.activity), new ShareTypeSelectedHandler(this.activity), this.activity.getFileType() == SharePayloadType.CONTENT_AND_FILE, composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public BottomDrawerContent(HistoryActivity historyActivity) {
        super(3);
        this.activity = historyActivity;
    }
}
