/*
 * Opens the VIP screen from the history module: each invocation calls VipActivity's
 * Navigator.start with the context captured at construction.
 */
package com.cyvato.chuantushizi.ui.module.history;

import android.content.Context;

import com.cyvato.chuantushizi.ui.module.vip.VipActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OpenVipAction extends Lambda<Unit> implements Function0<Unit> {
    /**
     * Kept for the lambda's lifetime and passed unchanged to start on every invocation.
     */
    public final Context context;

    @Override
    public final Unit invoke() {
        int stable = VipActivity.$stable;
        VipActivity.Navigator.start(this.context);
        return Unit.INSTANCE;
    }

    public OpenVipAction(Context context) {
        super(0);
        this.context = context;
    }
}
