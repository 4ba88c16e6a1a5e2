/*
 * Composes the cancel button in the download-progress dialog's dismiss slot: a Material TextButton
 * labelled by HistoryComposables.primaryDismissLabel, whose click runs a CancelDownloadAction
 * built for the held activity. The body follows the Compose runtime's skip-and-trace pattern.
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

/**
 * Dismiss-slot button of the primary dialog; a click runs CancelDownloadAction on the activity.
 */
public final class DownloadProgressCancelButtonContent extends Lambda implements Function2 {
    public final HistoryActivity activity;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // When the masked flags equal 2, meaning the inputs are unchanged, and the composer allows
        // skipping, the button is not recomposed and the else branch keeps the previous one.
        if ((changed & 11) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                // The trace event only labels this group for composition tracing; it does not
                // change what is drawn.
                ComposerKt.traceEventStart(-932653533, changed, -1, "com.cyvato.chuantushizi.ui.module.history.HistoryActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (HistoryActivity.kt:102)");
            }
            // A new CancelDownloadAction is built on every recomposition; only onClick and the
            // label are passed, and every argument given as null or false is left to TextButton.
            ButtonKt.TextButton(new CancelDownloadAction(this.activity), null, false, null, null, null, null, null, null, (Function3) HistoryComposables.primaryDismissLabel, composer, 805306368, 510);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * super(2) sets the lambda's arity to the two Function2 arguments, the composer and the
     * changed flags.
     */
    public DownloadProgressCancelButtonContent(HistoryActivity historyActivity) {
        super(2);
        this.activity = historyActivity;
    }
}
