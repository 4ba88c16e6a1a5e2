/*
 * Zero-argument callback that opens the history screen for a logged-in user and the login screen
 * otherwise.
 */
package com.cyvato.chuantushizi.ui.module.mine;

import android.content.Context;
import android.content.Intent;

import com.cyvato.chuantushizi.ui.module.history.HistoryActivity;
import com.cyvato.chuantushizi.ui.module.login.LoginActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.manager.LoginManager;

public final class OpenHistoryAction extends Lambda<Unit> implements Function0<Unit> {
    public final Context context;

    @Override
    public final Unit invoke() {
        Context context = this.context;
        // Login state is checked on each call, so one stored instance follows later logins and
        // logouts.
        if (LoginManager.INSTANCE.isLoggedIn()) {
            // In both branches, a null context means no screen starts and the call just returns
            // Unit.
            if (context != null) {
                context.startActivity(new Intent(context, HistoryActivity.class));
            }
        } else {
            if (context != null) {
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        }
        return Unit.INSTANCE;
    }

    public OpenHistoryAction(Context context) {
        super(0);
        this.context = context;
    }
}
