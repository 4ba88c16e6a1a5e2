/*
 * Starts the activity's picture-picking launcher with null as the launch input; the picked image
 * is delivered to that launcher's result callback, and this call itself only returns Unit.
 */
package com.cyvato.chuantushizi.ui.module.user_info;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LaunchImagePicker extends Lambda<Unit> implements Function0<Unit> {
    public final UserInfoActivity activity;

    public LaunchImagePicker(UserInfoActivity userInfoActivity) {
        super(0);
        this.activity = userInfoActivity;
    }

    @Override
    public final Unit invoke() {
        this.activity.pickPictureLauncher.launch(null);
        return Unit.INSTANCE;
    }
}
