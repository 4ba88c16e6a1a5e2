/*
 * Converts the first page image into an .xlsx file through an OCR service. It reuses a stored
 * token or fetches a new one, sends the image as base64 JPEG inside JSON, and decodes the base64
 * spreadsheet in the response into a newly created file. That file then becomes the view model's
 * result. Each failure path sets previewText to a failure message, and a logged-in user's file is
 * also uploaded as history in a coroutine that this function does not wait for.
 */
package app.editor.async

import android.graphics.Bitmap
import android.os.Environment
import android.util.Base64
import androidx.lifecycle.viewModelScope
import app.camera.overlay.ScanType
import app.manager.AppPreferences
import app.manager.FileHelper
import app.manager.LoginManager
import com.cyvato.chuantushizi.ScanKingApp
import com.cyvato.chuantushizi.network.getHuaweiOCRApi
import com.cyvato.chuantushizi.network.getScanKingApi
import com.cyvato.chuantushizi.ui.module.editor.EditorViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * Converts the first bitmap to an Excel file through Huawei OCR.
 */
suspend fun EditorViewModel.ConvertImageToExcelCoroutine() {
    // Declared outside the try so that finally can close the stream if writing throws partway
    // through.
    var fos: FileOutputStream? = null
    // Declared outside the try so that the catch block can delete a file that was created before
    // the failure.
    var excelFile: File? = null
    try {
        var token = AppPreferences.prefs.getString("sc_huawei_ocr_token", null)
        val time = AppPreferences.prefs.getLong("sc_huawei_ocr_token_last_time", 0)
        // The cached token is refreshed after 23 hours
        if (System.currentTimeMillis() - time > 23 * 60 * 60 * 1000L) {
            // With no stored time, the default 0 makes the elapsed value equal to the current
            // epoch millis, far above 82,800,000 ms, so the first conversion always authenticates.
            val result = getHuaweiOCRApi().authentication(
                "{ \n    \"auth\": { \n        \"identity\": { \n            \"methods\": [ \n                \"password\" \n            ], \n            \"password\": { \n                \"user\": { \n                    \"name\": \"<IAM_USER_NAME>\",\n                    \"password\": \"<IAM_PASSWORD>\",\n                    \"domain\": { \n                        \"name\": \"<IAM_DOMAIN_NAME>\"\n                    } \n                } \n            } \n        }, \n        \"scope\": { \n            \"project\": { \n                \"name\": \"cn-north-4\"\n            } \n        } \n    } \n}"
            ).execute()
            // The token arrives in a response header, not the body. A missing header gives null,
            // which is not cached, so the next conversion asks again.
            token = result.headers()["x-subject-token"]
            if (token != null) {
                AppPreferences.put("sc_huawei_ocr_token", token)
                AppPreferences.put("sc_huawei_ocr_token_last_time", System.currentTimeMillis())
            }
        }
        // A refresh that returns no header overwrites the local token with null even if an older
        // one was cached, so this check fails in that case too.
        if (token == null) {
            previewText = "转换Excel文件失败：未获取到token"
            return
        }
        val bitmap = bitmapList.getOrNull(0)
        if (bitmap == null) {
            previewText = "转换Excel文件失败：未获取到图片"
            return
        }
        // A null from createFile is turned into an exception so that the catch block reports it
        // like any other failure.
        excelFile = FileHelper.createFile(ScanKingApp.instance, Environment.DIRECTORY_DOCUMENTS, "Excel", "xlsx")
            ?: throw NullPointerException()
        val outputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
        outputStream.flush()
        outputStream.close()
        // NO_WRAP keeps the base64 text on one line, so it can sit inside the JSON string literal
        // below without newlines.
        val base64 = Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP)
        val body = """
                                {
                                    "image" : "$base64",
                                    "return_excel" : true
                                }
                            """.trimIndent().toRequestBody("application/json".toMediaType())
        val result = getHuaweiOCRApi().scanExcel(token, body).execute()
        val resultStr = result.body()
        if (result.isSuccessful) {
            // Leaves with a failure message when the HTTP status is successful but the body is
            // null.
            resultStr ?: run {
                previewText = "转换Excel文件失败：返回内容为空"
                return
            }
            val json = JSONObject(resultStr)
            val resultJson = json.optJSONObject("result")
            // The file is only written when the response has a "result" object; without one the conversion fails.
            if (resultJson != null) {
                val excel: String = resultJson.optString("excel")
                val excelBytes = Base64.decode(excel, Base64.NO_WRAP)
                // The stream is assigned before writing so that finally can still close it on a
                // write error; closing an already closed FileOutputStream has no effect.
                fos = excelFile.outputStream()
                fos.write(excelBytes, 0, excelBytes.size)
                fos.flush()
                fos.close()
            } else {
                excelFile.delete()
                previewText = "转换Excel文件失败：返回内容为空"
                return
            }
            if (LoginManager.isLoggedIn) {
                // The upload runs in viewModelScope on IO and is not awaited, and its exceptions
                // are only printed, so an upload failure never changes the result the user sees.
                viewModelScope.launch(Dispatchers.IO) {
                    try {
                        val description = buildExportFileName(ScanType.ScanExcel)
                        val part = MultipartBody.Part.createFormData(
                            "excel",
                            excelFile.name,
                            excelFile.asRequestBody("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet".toMediaType())
                        )
                        getScanKingApi().addHistory(8, description, file = part)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // Every result field is set before showBottomDrawer is called.
            previewText = ""
            showDialog.value = false
            resultType = 3
            resultFile = excelFile
            cachedText = excelFile.name
            showBottomDrawer()
        } else {
            var errorMsg = "转换Excel文件失败"
            val errorBody = result.errorBody()
            if (errorBody != null) {
                // A body that is not JSON throws here, and the outer catch then reports the
                // exception message instead.
                val json = JSONObject(errorBody.string())
                val errorCode = json.optString("error_code")
                // For example, error_code "AIS.0103" maps to its fixed message, giving previewText
                // "prefix：AIS.0103, message"; any unlisted code falls back to the response's
                // error_msg.
                val errorMessage = when (errorCode) {
                    "AIS.0102" -> "图片格式不支持"
                    "AIS.0103" -> "图片尺寸不满足要求"
                    "AIS.0104" -> "不支持的图片类型或图片质量差"
                    "APIG.0201" -> "请求超时"
                    else -> json.optString("error_msg")
                }
                errorMsg += "：$errorCode, $errorMessage"
            }
            previewText = errorMsg
        }
    } catch (e: Exception) {
        // excelFile is still null if the failure happened before the file was created, so nothing
        // is deleted in that case.
        excelFile?.delete()
        previewText = "转换Excel文件失败：${e.message}"
    } finally {
        // NonCancellable lets this cleanup finish even when the calling coroutine is cancelled, so
        // isConverting is always reset.
        withContext(NonCancellable) {
            fos?.close()
            isConverting.value = false
        }
    }
}
