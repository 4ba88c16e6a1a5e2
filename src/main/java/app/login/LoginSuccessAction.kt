/*
 * Completes a sign-in from a LoginToken. It builds the authorization string and sets it on
 * LoginManager before requesting user info, then persists token, expiry and user to AppPreferences
 * and publishes the user on the main thread. If the request or any later step fails, it clears
 * LoginManager.loginToken again and shows a failure toast.
 */
package app.login

import app.manager.AppPreferences
import app.manager.FuncServiceManager
import app.manager.LoginManager
import app.manager.ToastHelper
import app.manager.PathUtils
import com.cyvato.chuantushizi.network.data.LoginToken
import com.cyvato.chuantushizi.network.data.UserInfo
import com.cyvato.chuantushizi.network.response.NetworkResponse
import com.cyvato.chuantushizi.network.getScanKingApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoginSuccessAction(
    private val token: LoginToken
) {
    private var loginToken = ""
    private var tokenTerm: Long = 0

    suspend operator fun invoke() {
        // Joined with one space: tokenType "Bearer" and token "abc" give "Bearer abc".
        loginToken = "${token.tokenType} ${token.token}"
        // expiresIn is scaled as seconds: 7200 adds 7,200,000 ms to the current time, giving an
        // absolute expiry in epoch milliseconds.
        tokenTerm = System.currentTimeMillis() + token.expiresIn.times(1000)

        LoginManager.loginToken = loginToken

        when (val userInfoResponse = getScanKingApi().getUserInfo()) {
            is NetworkResponse.Success -> {
                runCatching {
                    val userInfo = userInfoResponse.data
                    // The token and its expiry are stored only after user info has arrived, so a
                    // failed user-info response stores nothing.
                    AppPreferences.put("sc_login_token", loginToken)
                    AppPreferences.put("sc_login_token_term", tokenTerm)

                    userInfo.avatar = PathUtils.resolveUrl(userInfo.avatar)
                    AppPreferences.putSerializable(
                        UserInfo.serializer(),
                        userInfo
                    )

                    // The UI update runs on Dispatchers.Main, and an exception thrown there is
                    // also caught by runCatching and shown as a login failure.
                    withContext(Dispatchers.Main) {
                        UserInfoUiUpdate(
                            userInfo
                        )()
                    }
                }.onFailure {
                    LoginManager.loginToken = null

                    withContext(Dispatchers.Main) {
                        ShowLoginFailureAction()()
                    }
                }
            }

            is NetworkResponse.Failure -> {

                userInfoResponse.error

                LoginManager.loginToken = null

                withContext(Dispatchers.Main) {
                    ShowLoginFailureAction()()
                }
            }

            else -> Unit
        }
    }

    /**
     * Publishes the fetched user to LoginManager, then refreshes VIP state and usage counts; it is
     * only invoked from the main dispatcher.
     */
    class UserInfoUiUpdate(
        private val info: UserInfo
    ) {
        suspend operator fun invoke() {
            LoginManager.userInfoLive.value = info
            // Signed in only now, with the user known: the login page closes on this, which ends
            // its view model's scope, so nothing of the sign-in may be left to run after it.
            LoginManager.loggedInLive.value = LoginManager.isLoggedIn
            LoginManager.refreshVipState()
            FuncServiceManager.refreshUsageCounts()
        }
    }

    /**
     * Shown both when the user-info response fails and when saving or publishing the user throws.
     */
    class ShowLoginFailureAction {
        suspend operator fun invoke() {
            ToastHelper.show(0, "登录失败，未获取到用户信息")
        }
    }
}
