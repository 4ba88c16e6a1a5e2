/*
 * Opens the VIP screen through VipActivity.Navigator.start with the captured context.
 */
package com.cyvato.chuantushizi.ui.module.main;

import android.content.Context;

import com.cyvato.chuantushizi.ui.module.vip.VipActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OpenVipAction extends Lambda<Unit> implements Function0<Unit> {
    public final Context context;

    public OpenVipAction(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public Unit invoke() {
        run();
        return Unit.INSTANCE;
    }

    public final void run() {
        // The context given to the constructor is passed on unchanged. No usage check runs first,
        // unlike in the Request actions.
        VipActivity.Navigator.start(this.context);
    }
}
