/*
 * Asks the server to send a verification code to the given number and reports the outcome as a
 * toast on the main dispatcher. Success shows a sent message, while a failure response or an
 * exception shows a failure message.
 */
package app.login

import com.cyvato.chuantushizi.network.response.NetworkResponse
import com.cyvato.chuantushizi.network.getScanKingApi
import app.manager.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun requestVerifyCode(mobile: String) {
    // Response kinds other than Success and Failure show no toast.
    when (val response = getScanKingApi().sendCode(phone = mobile)) {
        is NetworkResponse.Success -> {
            try {
                response.data
                withContext(Dispatchers.Main) {
                    ToastHelper.show(0, "验证码已发送")
                }
            } catch (e: Exception) {
                e.message
                withContext(Dispatchers.Main) {
                    ToastHelper.show(0, "获取验证码失败")
                }
            }
        }
        is NetworkResponse.Failure -> {
            response.error
            withContext(Dispatchers.Main) {
                ToastHelper.show(0, "获取验证码失败")
            }
        }
        else -> {}
    }
}
