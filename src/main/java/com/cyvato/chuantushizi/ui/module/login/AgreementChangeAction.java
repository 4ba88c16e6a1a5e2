/*
 * Copies a checkbox's new state into LoginActivity.agreementChecked, the flag that
 * SubmitLoginAction and ThirdPartyLoginAction read before logging in.
 */
package com.cyvato.chuantushizi.ui.module.login;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AgreementChangeAction extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final LoginActivity activity;

    public AgreementChangeAction(LoginActivity loginActivity) {
        super(1);
        this.activity = loginActivity;
    }

    @Override
    public Unit invoke(Boolean checked) {
        // Unboxes the argument, so a null Boolean fails here rather than reaching the state.
        invoke(checked.booleanValue());
        return Unit.INSTANCE;
    }

    public final void invoke(boolean checked) {
        this.activity.agreementChecked.setValue(Boolean.valueOf(checked));
    }
}
