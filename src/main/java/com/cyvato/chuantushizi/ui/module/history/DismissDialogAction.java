/*
 * When invoked, hides the history screen's dialog by setting the activity's dialog-visibility
 * state to false, and returns Unit.
 */
package com.cyvato.chuantushizi.ui.module.history;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DismissDialogAction extends Lambda implements Function0 {
    public final HistoryActivity activity;

    @Override
    public final Object invoke() {
        this.activity.getDialogVisible().setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }

    public DismissDialogAction(HistoryActivity historyActivity) {
        super(0);
        this.activity = historyActivity;
    }
}
