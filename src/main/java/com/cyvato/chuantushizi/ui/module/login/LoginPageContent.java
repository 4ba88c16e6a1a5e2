/*
 * Composes the login screen: it sets up the immersion bar, draws LoginActivity.LoginPage, then
 * adds two agreement dialogs, one for the phone-and-code submit and one that leads to
 * startWeChatLogin. Each dialog's visibility comes from its own MutableState flag, which the
 * submit and third-party actions raise when agreementChecked is false. Confirming a dialog lowers
 * its flag, sets agreementChecked to true and resumes the interrupted login. Dismissing only
 * lowers the flag.
 */
package com.cyvato.chuantushizi.ui.module.login;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.ui.common.CommonComposeKt;
import app.login.LoginDialogKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class LoginPageContent extends Lambda<Unit> implements Function2<Composer, Integer, Unit> {
    public final LoginActivity activity;

    public LoginPageContent(LoginActivity loginActivity) {
        super(2);
        this.activity = loginActivity;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        invoke(composer, changed.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // When the change bits show no new input and the composer allows skipping, the whole body
        // is skipped and the previous UI is kept.
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-119969542, changed, -1, "com.cyvato.chuantushizi.ui.module.login.LoginActivity.onCreate.<anonymous>.<anonymous> (LoginActivity.kt:74)");
        }
        CommonComposeKt.InitImmersionBar(0L, false, composer, 0, 3);
        this.activity.LoginPage(composer, 8);
        // Dialog for account login; it shows while phoneAgreementDialogShown is true, set by SubmitLoginAction when
        // agreement is unchecked.
        boolean submitDialogVisible = activity.phoneAgreementDialogShown.getValue().booleanValue();
        Function0 onSubmitConfirm = new Function0<Object>() {
            // Confirm clears phoneAgreementDialogShown first so the dialog closes, records agreement, then submits; the
            // submit sees agreement already set.
            @Override
            public final Object invoke() {
                activity.phoneAgreementDialogShown.setValue(false);
                activity.agreementChecked.setValue(true);
                activity.submitLogin();
                return Unit.INSTANCE;
            }
        };
        // Both dialogs are composed on every pass, and the flag read during composition decides
        // whether each one is visible. Because the flag is read here, a change to it recomposes
        // this body.
        LoginDialogKt.LoginDialog(submitDialogVisible, onSubmitConfirm, new Function0() {
            @Override
            public final Object invoke() {
                // Dismissing leaves agreementChecked untouched, so a later submit raises the
                // dialog again.
                activity.phoneAgreementDialogShown.setValue(false);
                return Unit.INSTANCE;
            }
        }, composer, 0);
        // Second dialog for WeChat login, driven by weChatAgreementDialogShown so the two flows never share a flag.
        boolean weChatDialogVisible = activity.weChatAgreementDialogShown.getValue().booleanValue();
        Function0 onWeChatConfirm = new Function0<Object>() {
            @Override
            public final Object invoke() {
                // Mirrors the phone dialog: hide it first, record agreement, then call
                // startWeChatLogin directly.
                activity.weChatAgreementDialogShown.setValue(false);
                activity.agreementChecked.setValue(true);
                activity.startWeChatLogin();
                return Unit.INSTANCE;
            }
        };
        LoginDialogKt.LoginDialog(weChatDialogVisible, onWeChatConfirm, new Function0() {
            @Override
            public final Object invoke() {
                // Dismissing closes only this dialog; agreement stays as it was.
                activity.weChatAgreementDialogShown.setValue(false);
                return Unit.INSTANCE;
            }
        }, composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
