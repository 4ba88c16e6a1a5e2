package com.cyvato.chuantushizi.ui.module.login;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ThirdPartyLoginAction extends Lambda<Unit> implements Function0<Unit> {
    public final LoginActivity activity;

    public ThirdPartyLoginAction(LoginActivity loginActivity) {
        super(0);
        this.activity = loginActivity;
    }

    @Override
    public Unit invoke() {
        run();
        return Unit.INSTANCE;
    }

    /**
     * Starts WeChat login only after agreement; otherwise weChatAgreementDialogShown opens the dialog that confirms
     * agreement and continues the login.
     */
    public final void run() {
        if (this.activity.agreementChecked.getValue().booleanValue()) {
            this.activity.startWeChatLogin();
        } else {
            this.activity.weChatAgreementDialogShown.setValue(true);
        }
    }
}
