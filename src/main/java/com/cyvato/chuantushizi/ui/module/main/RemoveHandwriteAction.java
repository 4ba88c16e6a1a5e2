/*
 * Zero-argument callback that sends the main screen's remove-handwriting request through
 * FuncServiceManager.
 */
package com.cyvato.chuantushizi.ui.module.main;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.manager.FuncServiceManager;

public final class RemoveHandwriteAction extends Lambda<Unit> implements Function0<Unit> {
    public final MainActivity activity;

    @Override
    public final Unit invoke() {
        // The feature key and a SelectRemoveHandwriteModeAction for the same activity are handed
        // over, and checkUsageThenRun decides whether and when that action runs.
        FuncServiceManager.INSTANCE.checkUsageThenRun(null, null, "removeHandwrite", new SelectRemoveHandwriteModeAction(this.activity));
        return Unit.INSTANCE;
    }

    public RemoveHandwriteAction(MainActivity mainActivity) {
        super(0);
        this.activity = mainActivity;
    }
}
