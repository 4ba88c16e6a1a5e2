/*
 * Sends a login verification code: with a non-empty phone number it toggles the countdown timer
 * and requests a code on the view model's IO scope; otherwise it shows a toast asking for a
 * number.
 */
package com.cyvato.chuantushizi.ui.module.login

import androidx.lifecycle.viewModelScope
import app.manager.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.cyvato.chuantushizi.R
import app.login.requestVerifyCode

class SendVerifyCodeAction(private val activity: LoginActivity): ()->Unit {
    override fun invoke() {
        when(activity.phoneNumber.value.isEmpty()){
            true->{ToastHelper.showResource(R.string.please_input_mobile)}
            false->{
                activity.countdownTimer.toggle()
                // The number is read before launching, so the request uses the value present at
                // the tap.
                val phone = activity.phoneNumber.value
                activity.viewModel.viewModelScope.launch(Dispatchers.IO) {
                    requestVerifyCode(phone)
                }
            }
        }
    }
}
