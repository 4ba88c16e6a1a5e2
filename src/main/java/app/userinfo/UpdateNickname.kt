/*
 * Sends a new nickname through updateUserInfo with a null image part and refreshes the logged-in
 * user's info only after a success response.
 */
package app.userinfo

import com.cyvato.chuantushizi.network.response.NetworkResponse
import com.cyvato.chuantushizi.network.getScanKingApi
import app.manager.LoginManager

suspend fun updateNickname(nickname: String) {
    val result = getScanKingApi().updateUserInfo(nickname, null)
    when (result) {
        is NetworkResponse.Success -> {
            try {
                result.data
                LoginManager.refreshUserInfo()
            } catch (e: Exception) {
                e.message
            }
        }

        is NetworkResponse.Failure -> {
            result.error
        }
    }
}
