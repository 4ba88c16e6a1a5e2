/*
 * Draws the send-code button's label as 13sp text read from LoginActivity.sendCodeText. Whatever
 * the activity writes to that state is shown, and the label is redrawn when the state changes.
 */
package com.cyvato.chuantushizi.ui.module.login;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.unit.TextUnitKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SendCodeTextContent extends Lambda implements Function3<RowScope, Composer, Integer, Unit> {
    public final LoginActivity activity;

    public SendCodeTextContent(LoginActivity loginActivity) {
        super(3);
        this.activity = loginActivity;
    }

    @Override
    public Unit invoke(RowScope rowScope, Composer composer, Integer changed) {
        invoke(rowScope, composer, changed.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(RowScope rowScope, Composer composer, int changed) {
        // The row scope must be non-null. It is checked first, but the label does not otherwise
        // use it.
        Intrinsics.checkNotNullParameter(rowScope, "$this$CommonButton");
        // Masked with 81, the change bits equal 16 only when nothing relevant changed. For
        // example, changed = 16 gives 16 & 81 = 16, so if the composer is skipping, the old text
        // is kept.
        if ((changed & 81) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-103956553, changed, -1, "com.cyvato.chuantushizi.ui.module.login.LoginActivity.LoginPage.<anonymous>.<anonymous>.<anonymous>.<anonymous> (LoginActivity.kt:184)");
        }
        String value = this.activity.sendCodeText.getValue();
        // A null in sendCodeText fails here instead of inside Text.
        Intrinsics.checkNotNullExpressionValue(value, "sendCodeText.value");
        TextKt.Text__4IGK_g(value, null, 0L, TextUnitKt.getSp(13), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131062);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
