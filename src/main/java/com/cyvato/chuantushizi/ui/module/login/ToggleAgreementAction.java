/*
 * Flips LoginActivity.agreementChecked on each call. AgreementChangeAction sets the same flag
 * directly, and both agreement dialogs set it to true on confirm.
 */
package com.cyvato.chuantushizi.ui.module.login;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ToggleAgreementAction extends Lambda<Unit> implements Function0<Unit> {
    public final LoginActivity activity;

    public ToggleAgreementAction(LoginActivity loginActivity) {
        super(0);
        this.activity = loginActivity;
    }

    @Override
    public Unit invoke() {
        run();
        return Unit.INSTANCE;
    }

    public final void run() {
        MutableState<Boolean> mutableState = this.activity.agreementChecked;
        // XOR with true negates the value: false becomes true and true becomes false.
        mutableState.setValue(Boolean.valueOf(true ^ mutableState.getValue().booleanValue()));
    }
}
