package com.cyvato.chuantushizi.ui.module.login

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.login.LoginErrorToast
import app.login.requestPhoneLogin
import app.login.LoginByWeChatAction

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds no state of its own; the login requests run in its scope so they end with the page.
 */
@StabilityInferred(parameters = 0)
class LoginViewModel : ViewModel() {
    fun loginByPhone(mobile: String, code: String) {
        // Runs on IO, off the main thread; the scope cancels the request when the model is
        // cleared.
        viewModelScope.launch(Dispatchers.IO) { requestPhoneLogin(mobile, code, this@LoginViewModel) }
    }

    fun loginByWeChat(wechatCode: String) {
        viewModelScope.launch(Dispatchers.IO) { LoginByWeChatAction(wechatCode, this@LoginViewModel)() }
    }

    // Hands the error over to the main dispatcher.
    suspend fun reportErrorOnMain(error: Throwable) {
        // Switches to Main before LoginErrorToast runs; callers on IO hand errors over through
        // this.
        withContext(Dispatchers.Main) { LoginErrorToast(error)() }
    }
}
