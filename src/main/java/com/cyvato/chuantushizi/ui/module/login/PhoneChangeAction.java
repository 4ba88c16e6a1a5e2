/*
 * Stores each edit of the phone field, as typed, in LoginActivity.phoneNumber. The format is
 * checked only later, when SubmitLoginAction runs isPhoneNumber.
 */
package com.cyvato.chuantushizi.ui.module.login;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PhoneChangeAction extends Lambda<Unit> implements Function1<String, Unit> {
    public final LoginActivity activity;

    public PhoneChangeAction(LoginActivity loginActivity) {
        super(1);
        this.activity = loginActivity;
    }

    @Override
    public Unit invoke(String phone) {
        accept(phone);
        return Unit.INSTANCE;
    }

    public final void accept(String phone) {
        // A null phone fails here before the state is written.
        Intrinsics.checkNotNullParameter(phone, "it");
        this.activity.phoneNumber.setValue(phone);
    }
}
