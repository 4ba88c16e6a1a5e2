package com.cyvato.chuantushizi.ui.module.login;

import app.manager.ToastHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.regex.Pattern;

public final class SubmitLoginAction extends Lambda<Unit> implements Function0<Unit> {
    public final LoginActivity $activity;

    public SubmitLoginAction(LoginActivity loginActivity) {
        super(0);
        this.$activity = loginActivity;
    }

    @Override
    public Unit invoke() {
        run();
        return Unit.INSTANCE;
    }

    /**
     * Checks run in order, phone, then code, then agreement, so only the first failure shows a
     * toast.
     */
    public final void run() {
        if ((((CharSequence) this.$activity.phoneNumber.getValue()).length() == 0) || !isPhoneNumber(this.$activity.phoneNumber.getValue())) {
            ToastHelper.showResource(2131886398);
        } else if (!(((CharSequence) this.$activity.verifyCode.getValue()).length() == 0)) {
            if (this.$activity.agreementChecked.getValue().booleanValue()) {
                this.$activity.submitLogin();
            } else {
                // Without agreement the login is not sent; setting busy shows the confirm dialog,
                // and confirming there submits.
                this.$activity.busy.setValue(true);
            }
        } else {
            ToastHelper.showResource(2131886139);
        }
    }

    // Eleven digits: a 1, then 3-9, then nine more digits.
    private static boolean isPhoneNumber(String value) {
        if (value.length() != 11) {
            return false;
        }
        Pattern pattern = Pattern.compile("^1[3-9]\\d{9}$");
        return pattern.matcher(value).matches();
    }
}
