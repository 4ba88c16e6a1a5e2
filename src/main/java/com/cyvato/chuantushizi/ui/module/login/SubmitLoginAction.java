/*
 * Validates the login form in a fixed order: phone first, then code, then agreement. The result is
 * a toast, a call to LoginActivity.submitLogin, or the phone agreement dialog.
 */
package com.cyvato.chuantushizi.ui.module.login;

import app.manager.ToastHelper;
import com.cyvato.chuantushizi.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.regex.Pattern;

public final class SubmitLoginAction extends Lambda<Unit> implements Function0<Unit> {
    public final LoginActivity activity;

    public SubmitLoginAction(LoginActivity loginActivity) {
        super(0);
        this.activity = loginActivity;
    }

    @Override
    public Unit invoke() {
        run();
        return Unit.INSTANCE;
    }

    public final void run() {
        // The phone is checked first, so with both fields empty only the mobile-number toast
        // appears.
        if ((this.activity.phoneNumber.getValue().length() == 0) || !isPhoneNumber(this.activity.phoneNumber.getValue())) {
            ToastHelper.showResource(R.string.please_input_mobile);
        } else if (!(this.activity.verifyCode.getValue().length() == 0)) {
            if (this.activity.agreementChecked.getValue().booleanValue()) {
                this.activity.submitLogin();
            } else {
                // Without agreement the login is not sent; setting phoneAgreementDialogShown shows the confirm dialog,
                // and confirming there submits.
                this.activity.phoneAgreementDialogShown.setValue(true);
            }
        } else {
            ToastHelper.showResource(R.string.code_cannot_be_empty);
        }
    }

    // Eleven digits: a 1, then 3-9, then nine more digits.
    private static boolean isPhoneNumber(String value) {
        // Examples: "13812345678" passes; "12345678901" fails on its second digit; a ten-digit
        // string stops at this length test before the pattern is compiled.
        if (value.length() != 11) {
            return false;
        }
        Pattern pattern = Pattern.compile("^1[3-9]\\d{9}$");
        return pattern.matcher(value).matches();
    }
}
