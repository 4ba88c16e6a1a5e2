/*
 * Sends the saved JPEG to the history endpoint as a multipart image part, titled with the current
 * time. Exceptions are only printed and never reach the caller.
 */
package app.pdf.task

import com.cyvato.chuantushizi.network.getScanKingApi
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.jvm.internal.Ref

internal class UploadHistoryJob(
    private val fileHolder: Ref.ObjectRef<File?>,
) {
    suspend fun run() {
        try {
            // Both uses of fileHolder.element assert non-null, so a null file throws here and the
            // catch swallows it like a network error.
            getScanKingApi().addHistory(
                type = 6,
                name = "PDF转长图" + SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(
                    System.currentTimeMillis()
                ),
                file = MultipartBody.Part.createFormData(
                    "image",
                    fileHolder.element!!.name,
                    RequestBody.create(
                        "image/jpeg".toMediaTypeOrNull(),
                        fileHolder.element!!
                    )
                )
            )
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }
}
