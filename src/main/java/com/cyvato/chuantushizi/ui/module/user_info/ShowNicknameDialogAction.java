package com.cyvato.chuantushizi.ui.module.user_info;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Despite its name, this action raises the logoff confirmation flag rather than showing a nickname
 * dialog.
 */
public final class ShowNicknameDialogAction extends Lambda<Unit> implements Function0<Unit> {
    public final UserInfoActivity activity;

    public ShowNicknameDialogAction(UserInfoActivity userInfoActivity) {
        super(0);
        this.activity = userInfoActivity;
    }

    @Override
    public final Unit invoke() {
        this.activity.logoffDialogVisible.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
