/*
 * Draws the close button of the download-result dialog as a two-argument composable lambda. It is
 * a text button whose label comes from a shared composable and whose click hides the dialog
 * through the activity's visibility state.
 */
package com.cyvato.chuantushizi.ui.module.history;

import androidx.compose.material.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.history.tasks.HistoryComposables;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class DownloadResultCloseButtonContent extends Lambda implements Function2 {
    public final HistoryActivity activity;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // Recomposes unless the change mask shows nothing relevant changed and the composer
        // permits skipping, in which case the whole group is skipped.
        if ((changed & 11) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2061368262, changed, -1, "com.cyvato.chuantushizi.ui.module.history.HistoryActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (HistoryActivity.kt:120)");
            }
            // A new dismiss callback is created on each recomposition. Only the click handler and
            // label are supplied, and the other parameters are left null or false.
            ButtonKt.TextButton(new DismissDialogAction(this.activity), null, false, null, null, null, null, null, null, (Function3) HistoryComposables.secondaryDismissLabel, composer, 805306368, 510);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public DownloadResultCloseButtonContent(HistoryActivity historyActivity) {
        super(2);
        this.activity = historyActivity;
    }
}
