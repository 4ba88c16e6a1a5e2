package com.cyvato.chuantushizi.ui.module.mine;

import android.content.Context;
import android.content.Intent;

import com.cyvato.chuantushizi.ui.module.login.LoginActivity;
import com.cyvato.chuantushizi.ui.module.web.WebActivity;

import f0.AgreementType;
import g5.Unit;
import r5.Function0;
import s5.Lambda;
import app.manager.LoginManager;

/**
 * Opens the invite-friends page for a logged-in user; anyone else is sent to login instead.
 */
public final class InviteFriendsAction extends Lambda implements Function0 {
    public final Context context;

    @Override
    public final Object invoke() {
        LoginManager loginManager = LoginManager.INSTANCE;
        // The login state is read each time the callback runs, not when it is created, so logging
        // in later changes the outcome.
        if (LoginManager.isLoggedIn()) {
            ((WebActivity.WebLauncher) null).start(this.context, "邀请好友", AgreementType.INVITE_FRIENDS);
        } else {
            Context context = this.context;
            // A null context makes the login redirect do nothing at all.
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
