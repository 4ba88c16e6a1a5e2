package app.login

import app.manager.ToastHelper

/**
 * Shows a failed login (network or server error) to the user; run on the main dispatcher by
 * LoginViewModel.reportErrorOnMain.
 */
class LoginErrorToast(private val error: Throwable) {
    operator fun invoke() {
        val message = error.message
        // A null or empty message shows the generic text alone, with no trailing comma.
        ToastHelper.show(0, if (message.isNullOrEmpty()) "登录失败" else "登录失败，$message")
    }
}
