/*
 * Composable content for the Mine screen that renders the activity's MinePage, passing in the
 * activity's cacheSize.
 */
package com.cyvato.chuantushizi.ui.module.mine;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class MineScreenContent extends Lambda implements Function2 {
    public final MineActivity activity;

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // The change bits are masked with 11, and only a result of 2 with a skipping composer
        // skips the body. For example, changed 2 skips, but changed 10 masks to 10 and runs.
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(275518796, changed, -1, "com.cyvato.chuantushizi.ui.module.mine.MineActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (MineActivity.kt:96)");
        }
        // cacheSize is read from the activity at this point, not captured when the lambda is
        // constructed.
        this.activity.MinePage(this.activity.cacheSize, composer, 64);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    public MineScreenContent(MineActivity activity) {
        super(2);
        this.activity = activity;
    }
}
