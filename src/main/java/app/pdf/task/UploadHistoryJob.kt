package app.pdf.task

import com.cyvato.chuantushizi.network.scanKingApi
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * Uploads the finished image as a history entry. Failures are only logged and never reach the
 * conversion.
 */
internal class UploadHistoryJob(
    private val fileHolder: Ref.ObjectRef<File?>,
) {
    suspend fun run() {
        try {
            scanKingApi.addHistory(
                module = 6,
                fileType = "PDF转长图" + SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(
                    System.currentTimeMillis()
                ),
                multipartBody = MultipartBody.Part.createFormData(
                    "image",
                    fileHolder.element!!.name,
                    RequestBody.create(
                        MediaType.b("image/jpeg"),
                        fileHolder.element!!
                    )
                )
            )
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }
}
