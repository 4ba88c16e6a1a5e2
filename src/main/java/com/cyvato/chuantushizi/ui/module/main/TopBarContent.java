/*
 * Fills the main screen's top bar with a profile icon at the start edge and a VIP icon at the end
 * edge, each aligned inside the box scope. Tapping the profile icon refreshes the VIP state
 * through LoginManager and then opens MineActivity from the captured context.
 */
package com.cyvato.chuantushizi.ui.module.main;

import android.content.Context;
import android.content.Intent;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.semantics.SemanticsModifierKt;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;

import app.ui.common.CommonComposeKt;
import app.ui.common.ExtendedComposeKt;
import app.manager.LoginManager;

import com.cyvato.chuantushizi.R;

import com.cyvato.chuantushizi.ui.module.mine.MineActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TopBarContent extends Lambda<Unit> implements Function3<BoxScope, Composer, Integer, Unit> {
    public final Context context;

    public TopBarContent(Context context) {
        super(3);
        this.context = context;
    }

    @Override
    public Unit invoke(BoxScope boxScope, Composer composer, Integer changed) {
        invoke(boxScope, composer, changed.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(BoxScope boxScope, Composer composer, int changed) {
        // The box scope is required, since both icons are positioned through its align.
        Intrinsics.checkNotNullParameter(boxScope, "$this$CommonTopAppBar");
        // If the bits selected by 14 are zero, the composer is asked whether boxScope changed,
        // adding 4 if so or 2 if not. The result masked with 91 must equal 18 to skip. For
        // example, changed = 16 with an unchanged scope gives 18, and 18 & 91 = 18, so a skipping
        // composer keeps the old bar.
        if ((((changed & 14) == 0 ? changed | (composer.changed(boxScope) ? 4 : 2) : changed) & 91) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1982561209, changed, -1, "com.cyvato.chuantushizi.ui.module.main.MainActivity.MainPage.<anonymous>.<anonymous> (MainActivity.kt:427)");
        }
        // The profile icon's art has no word: the screen it opens, 我的, is its description.
        Modifier profileModifier = SemanticsModifierKt.semantics(boxScope.align(Modifier.Companion, Alignment.Companion.getCenterStart()), false, semantics -> {
            SemanticsPropertiesKt.setContentDescription(semantics, "我的");
            return Unit.INSTANCE;
        });
        CommonComposeKt.CommonIcon(PainterResources_androidKt.painterResource(R.drawable.ic_profile, composer, 0), profileModifier, null, null, null, new Function0<Unit>() {
            @Override
            public final Unit invoke() {
                // VIP state is refreshed before the profile screen starts. With a null context the
                // refresh still happens, but nothing opens.
                LoginManager.refreshVipState();
                if (context != null) {
                    context.startActivity(new Intent(context, MineActivity.class));
                }
                return Unit.INSTANCE;
            }
        }, composer, 8, 28);
        // Aligned to CenterEnd, opposite the profile icon at CenterStart.
        ExtendedComposeKt.VipIcon(boxScope.align(Modifier.Companion, Alignment.Companion.getCenterEnd()), composer, 0, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
