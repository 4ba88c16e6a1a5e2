/*
 * MainPageContent hands this to PrivacyView next to AgreeClickAction, so it is the other choice on
 * the privacy screen.
 */
package com.cyvato.chuantushizi.ui.module.main;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FinishAppAction extends Lambda<Unit> implements Function0<Unit> {
    public final MainActivity activity;

    public FinishAppAction(MainActivity mainActivity) {
        super(0);
        this.activity = mainActivity;
    }

    @Override
    public Unit invoke() {
        run();
        return Unit.INSTANCE;
    }

    public final void run() {
        // finishAffinity ends this activity together with the activities below it in the task that
        // share its affinity.
        this.activity.finishAffinity();
    }
}
