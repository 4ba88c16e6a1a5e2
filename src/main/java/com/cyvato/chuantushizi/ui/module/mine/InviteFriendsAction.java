/*
 * Zero-argument callback that opens the invite-friends web page for a logged-in user and sends
 * anyone else to the login screen.
 */
package com.cyvato.chuantushizi.ui.module.mine;

import android.content.Context;
import android.content.Intent;

import com.cyvato.chuantushizi.ui.module.login.LoginActivity;
import com.cyvato.chuantushizi.ui.module.web.WebActivity;

import app.agreement.AgreementType;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.manager.LoginManager;

public final class InviteFriendsAction extends Lambda<Unit> implements Function0<Unit> {
    public final Context context;

    @Override
    public final Unit invoke() {
        // Login state is read on each call, not at construction, so one instance follows later
        // logins and logouts.
        if (LoginManager.INSTANCE.isLoggedIn()) {
            WebActivity.start(this.context, "邀请好友", AgreementType.INVITE_FRIENDS);
        } else {
            Context context = this.context;
            // With a null context, the logged-out branch does nothing and just returns Unit.
            if (context != null) {
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        }
        return Unit.INSTANCE;
    }

    public InviteFriendsAction(Context context) {
        super(0);
        this.context = context;
    }
}
