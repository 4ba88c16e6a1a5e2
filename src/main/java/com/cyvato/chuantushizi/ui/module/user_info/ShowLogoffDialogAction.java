/*
 * Serves as the click handler of the logoff button in the user info top bar. Setting the
 * activity's state value to TRUE lets whatever reads it react, and nothing here ever clears it.
 */
package com.cyvato.chuantushizi.ui.module.user_info;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Raises the logoff confirmation flag, which shows the account-deletion dialog.
 */
public final class ShowLogoffDialogAction extends Lambda<Unit> implements Function0<Unit> {
    public final UserInfoActivity activity;

    public ShowLogoffDialogAction(UserInfoActivity userInfoActivity) {
        super(0);
        this.activity = userInfoActivity;
    }

    @Override
    public final Unit invoke() {
        this.activity.logoffDialogVisible.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
