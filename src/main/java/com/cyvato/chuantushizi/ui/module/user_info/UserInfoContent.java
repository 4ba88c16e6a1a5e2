/*
 * Provides the root Compose content of the user info screen. It first applies the immersion bar
 * setup with its default arguments, then draws the activity's UserInfoPage.
 */
package com.cyvato.chuantushizi.ui.module.user_info;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.ui.common.CommonComposeKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class UserInfoContent extends Lambda implements Function2 {
    public final UserInfoActivity activity;

    public UserInfoContent(UserInfoActivity userInfoActivity) {
        super(2);
        this.activity = userInfoActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // When the change flags show no change and the composer may skip, both calls are skipped
        // together; otherwise they run in the same order between optional trace markers.
        if ((changed & 11) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1155347113, changed, -1, "com.cyvato.chuantushizi.ui.module.user_info.UserInfoActivity.onCreate.<anonymous>.<anonymous> (UserInfoActivity.kt:53)");
            }
            CommonComposeKt.InitImmersionBar(0L, false, composer, 0, 3);
            this.activity.UserInfoPage(composer, 8);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
