package com.cyvato.chuantushizi.ui.module.main;

import g5.Unit;
import r5.Function0;
import s5.Lambda;
import app.manager.FuncServiceManager;

/**
 * Zero-argument callback that runs the remove-handwriting flow only after the usage check for the
 * "removeHandwrite" feature passes.
 */
public final class RemoveHandwriteAction extends Lambda implements Function0 {
    public final MainActivity activity;

    @Override // r5.Function0
    public final Object invoke() {
        // The mode-selection action is handed over as the continuation, so it runs only if the
        // usage check lets it through.
        FuncServiceManager.checkUsageThenRun(FuncServiceManager.INSTANCE, null, null, "removeHandwrite", new SelectRemoveHandwriteModeAction(this.activity), 3);
        return Unit.INSTANCE;
    }

    public RemoveHandwriteAction(MainActivity mainActivity) {
        super(0);
        this.activity = mainActivity;
    }
}
