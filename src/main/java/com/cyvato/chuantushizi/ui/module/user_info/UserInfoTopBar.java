/*
 * Lays out the user info screen's top app bar inside its BoxScope. A return icon sits at the start
 * and the title from the user_info_title string resource sits in the center. At the end is a text
 * button whose click raises the logoff dialog flag through ShowLogoffDialogAction. The three
 * children share one box and are placed only by alignment.
 */
package com.cyvato.chuantushizi.ui.module.user_info;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.material.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.res.StringResources_androidKt;

import com.cyvato.chuantushizi.R;

import app.ui.common.CommonComposeKt;
import app.ui.common.ExtendedComposeKt;
import app.userinfo.UserInfoSingletons;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UserInfoTopBar extends Lambda implements Function3 {
    public final UserInfoActivity activity;

    public UserInfoTopBar(UserInfoActivity userInfoActivity) {
        super(3);
        this.activity = userInfoActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        BoxScope boxScope = (BoxScope) obj;
        Composer composer = (Composer) obj2;
        int changed = ((Number) obj3).intValue();
        Intrinsics.checkNotNullParameter(boxScope, "$this$CommonTopAppBar");
        // If the caller has not already recorded whether boxScope changed,
        // composer.changed(boxScope) is asked, and its answer (4 for changed, 2 for same) is
        // merged into the flags. The bar is rebuilt unless the merged flags show no change and the
        // composer allows skipping.
        if ((((changed & 14) == 0 ? (composer.changed(boxScope) ? 4 : 2) | changed : changed) & 91) != 18 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(312241560, changed, -1, "com.cyvato.chuantushizi.ui.module.user_info.UserInfoActivity.UserInfoPage.<anonymous>.<anonymous> (UserInfoActivity.kt:129)");
            }
            // Each child's Modifier is built through the boxScope passed in, because align is
            // available only on that scope and positions the child within this box.
            ExtendedComposeKt.ReturnIcon(boxScope.align(Modifier.Companion, Alignment.Companion.getCenterStart()), null, composer, 0, 2);
            CommonComposeKt.CommonTitle(StringResources_androidKt.stringResource(R.string.user_info_title, composer, 0), boxScope.align(Modifier.Companion, Alignment.Companion.getCenter()), 0L, composer, 0, 4);
            // The click handler sets logoffDialogVisible; the button label comes from
            // UserInfoSingletons.logoffButtonLabel.
            ButtonKt.TextButton(new ShowLogoffDialogAction(this.activity), boxScope.align(Modifier.Companion, Alignment.Companion.getCenterEnd()), false, null, null, null, null, null, null, (Function3) UserInfoSingletons.logoffButtonLabel, composer, 805306368, 508);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
