/*
 * Uploads a merged PDF to the history API as the multipart form field "pdf", typed
 * application/pdf. The upload's name is a fixed prefix followed by a fourteen-digit creation
 * timestamp. Any exception, from getting the API through the upload, is printed and swallowed, so
 * the caller never sees a failure.
 */
package app.pdf.task

import com.cyvato.chuantushizi.network.getScanKingApi
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class PdfMergeHistoryTask(private val file: File) {

    suspend fun run() {
        try {
            val api = getScanKingApi()
            val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
            val createTime = System.currentTimeMillis()
            val name = "合并PDF${sdf.format(createTime)}"

            // 创建分片 Multipart 对象
            val pdfPart = MultipartBody.Part.createFormData(
                "pdf",
                file.name,
                RequestBody.create("application/pdf".toMediaTypeOrNull(), file)
            )

            api.addHistory(7, name, file = pdfPart)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
