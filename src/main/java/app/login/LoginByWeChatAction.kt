/*
 * Exchanges wechatCode for a LoginToken through the login API, then runs LoginSuccessAction with
 * that token on Dispatchers.IO to finish signing in. Errors go to the view model through
 * reportErrorOnMain, and any other response kind is ignored.
 */
package app.login

import com.cyvato.chuantushizi.network.response.NetworkResponse
import com.cyvato.chuantushizi.network.getScanKingApi
import com.cyvato.chuantushizi.ui.module.login.LoginViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoginByWeChatAction(
    private val wechatCode: String,
    private val viewModel: LoginViewModel,
) {
    suspend operator fun invoke() {
        when (val response = getScanKingApi().loginByWeChat(wechatCode)) {
            is NetworkResponse.Success -> {
                // runCatching also catches exceptions thrown inside LoginSuccessAction, so they
                // are reported to the view model instead of reaching the caller.
                runCatching {
                    LoginSuccessAction(response.data).also {
                        withContext(Dispatchers.IO) {
                            it()
                        }
                    }
                }.onFailure {
                    viewModel.reportErrorOnMain(it)
                }
            }

            is NetworkResponse.Failure -> {
                viewModel.reportErrorOnMain(response.error)
            }

            else -> Unit
        }
    }


}
