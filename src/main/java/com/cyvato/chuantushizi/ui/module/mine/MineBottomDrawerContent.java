/*
 * Composable body for the Mine screen's bottom drawer. It renders the WeChat share drawer, wires
 * the drawer's close action to the owning activity, and uses the shared ShareAppAction for
 * sharing. The untyped invoke unboxes the change flags and forwards them to the typed one.
 */
package com.cyvato.chuantushizi.ui.module.mine;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import app.ui.common.ExtendedComposeKt;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MineBottomDrawerContent extends Lambda implements Function3 {
    public final MineActivity activity;

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        invoke((ColumnScope) obj, (Composer) obj2, ((Number) obj3).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(ColumnScope columnScope, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter(columnScope, "$this$BottomDrawer");
        // The body is skipped only when the masked change bits equal 16 and the composer allows
        // skipping. For example, changed 16 or 18 both mask to 16, but 17 masks to 17 and the body
        // runs.
        if ((changed & 81) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-624276397, changed, -1, "com.cyvato.chuantushizi.ui.module.mine.MineActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (MineActivity.kt:80)");
        }
        // A new CloseDrawerLauncher is built on every run that is not skipped.
        CloseDrawerLauncher closeDrawerLauncher = new CloseDrawerLauncher(this.activity);
        ExtendedComposeKt.ShareToWeChatBottomDrawer(closeDrawerLauncher, ShareAppAction.INSTANCE, false, composer, 432);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    public MineBottomDrawerContent(MineActivity activity) {
        super(3);
        this.activity = activity;
    }
}
