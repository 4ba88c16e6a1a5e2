/*
 * Uploads a file as the user's new avatar through updateUserInfo with a null nickname, and
 * refreshes the logged-in user's info only when the response is a success.
 */
package app.userinfo

import com.cyvato.chuantushizi.network.response.NetworkResponse
import com.cyvato.chuantushizi.network.getScanKingApi
import java.io.File
import app.manager.LoginManager
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

suspend fun updateAvatar(file: File) {
    val name = file.name
    // The form field is named image and keeps the file's name, but the body is always labeled
    // image/jpeg.
    val part = MultipartBody.Part.createFormData(
        "image",
        name,
        file.asRequestBody("image/jpeg".toMediaType())
    )
    val result = getScanKingApi().updateUserInfo(null, part)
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
