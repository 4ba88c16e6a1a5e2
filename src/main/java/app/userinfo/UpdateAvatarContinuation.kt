package app.userinfo

import com.cyvato.chuantushizi.network.response.NetworkResponse
import com.cyvato.chuantushizi.network.scanKingApi
import java.io.File
import app.manager.LoginManager
import l6.a0_2
import l6.u_2
import l6.v_2

/**
 * Uploads the file as the "image" multipart part with a JPEG type, whatever the file holds, and
 * sends no nickname.
 */
suspend fun updateAvatar(file: File) {
    val name = file.name
    val part = v_2.b_2.b(
        "image",
        a0_2.create(u_2.b("image/jpeg"), file),
        name
    )
    val result = scanKingApi.updateUserInfo(null, part)
    when (result) {
        is NetworkResponse.Success -> {
            try {
                result.data
                // The stored user info is reloaded only after a successful response; a failure
                // leaves it unchanged.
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
