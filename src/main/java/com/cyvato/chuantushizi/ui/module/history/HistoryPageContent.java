/*
 * Hosts the history page inside a two-argument composable lambda and hands the whole body to the
 * activity's HistoryPage composable.
 */
package com.cyvato.chuantushizi.ui.module.history;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class HistoryPageContent extends Lambda implements Function2 {
    public final HistoryActivity activity;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // When the change mask shows no relevant change and skipping is allowed, the group is
        // skipped to its end and HistoryPage is not called again.
        if ((changed & 11) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-852093059, changed, -1, "com.cyvato.chuantushizi.ui.module.history.HistoryActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (HistoryActivity.kt:85)");
            }
            this.activity.HistoryPage(composer, 8);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public HistoryPageContent(HistoryActivity historyActivity) {
        super(2);
        this.activity = historyActivity;
    }
}
