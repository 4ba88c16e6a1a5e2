/*
 * Sends a login request with the phone number and code. On success it runs LoginSuccessAction with
 * the returned token on the IO dispatcher. An exception from that step, or a failure response,
 * goes to the view model's reportErrorOnMain.
 */
package app.login

import com.cyvato.chuantushizi.network.data.LoginToken
import com.cyvato.chuantushizi.network.response.NetworkResponse
import com.cyvato.chuantushizi.network.getScanKingApi
import com.cyvato.chuantushizi.ui.module.login.LoginViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun requestPhoneLogin(mobile: String, code: String, viewModel: LoginViewModel) {
    // Response kinds other than Success and Failure fall into the empty else branch, so the user
    // gets no feedback for them.
    when (val response = getScanKingApi().loginByPhone(mobile, code)) {
        is NetworkResponse.Success -> {
            try {
                val data: LoginToken = response.data
                withContext(Dispatchers.IO) {
                    LoginSuccessAction(data)()
                }
            } catch (e: Exception) {
                e.message
                viewModel.reportErrorOnMain(e)
            }
        }
        is NetworkResponse.Failure -> {
            viewModel.reportErrorOnMain(response.error)
        }
        else -> {}
    }
}
