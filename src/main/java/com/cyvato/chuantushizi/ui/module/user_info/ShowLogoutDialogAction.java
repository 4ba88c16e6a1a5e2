/*
 * Sets the activity's logoutDialogVisible value to TRUE when invoked. It only ever raises the
 * flag, so the flag stays raised until other code sets it back.
 */
package com.cyvato.chuantushizi.ui.module.user_info;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Raises the logout confirmation flag, which shows the logout dialog.
 */
public final class ShowLogoutDialogAction extends Lambda<Unit> implements Function0<Unit> {
    public final UserInfoActivity activity;

    public ShowLogoutDialogAction(UserInfoActivity userInfoActivity) {
        super(0);
        this.activity = userInfoActivity;
    }

    @Override
    public final Unit invoke() {
        this.activity.logoutDialogVisible.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
