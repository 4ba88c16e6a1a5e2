/*
 * Stores each edit of the verification code field in LoginActivity.verifyCode, where
 * SubmitLoginAction only checks that it is non-empty.
 */
package com.cyvato.chuantushizi.ui.module.login;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CodeChangeAction extends Lambda<Unit> implements Function1<String, Unit> {
    public final LoginActivity activity;

    public CodeChangeAction(LoginActivity loginActivity) {
        super(1);
        this.activity = loginActivity;
    }

    @Override
    public Unit invoke(String code) {
        accept(code);
        return Unit.INSTANCE;
    }

    public final void accept(String code) {
        // A null code fails here, so verifyCode only receives strings from this path.
        Intrinsics.checkNotNullParameter(code, "it");
        this.activity.verifyCode.setValue(code);
    }
}
