/*
 * Uploads one image file to a handwriting OCR endpoint as a multipart JPEG and, on success,
 * replaces the editor's result lines with the returned ones. isConverting and showDialog go up
 * before the request. A success fills the result and check lists and opens the bottom drawer, and
 * a failure shows a toast.
 */
package app.editor.async

import app.camera.overlay.ScanType
import app.manager.FuncServiceManager
import app.manager.ToastHelper
import com.cyvato.chuantushizi.network.response.NetworkResponse
import com.cyvato.chuantushizi.network.getScanKingApi
import com.cyvato.chuantushizi.ui.module.editor.EditorViewModel
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

internal suspend fun EditorViewModel.handwriteOcr(imageFile: File) {
    val desiredName = buildExportFileName(ScanType.Handwrite)
    isConverting.value = true
    showDialog.value = true

    val part = MultipartBody.Part.createFormData(
        "image",
        desiredName,
        imageFile.asRequestBody("image/jpeg".toMediaTypeOrNull())
    )
    // The same generated name is used as the part's filename and is also passed as a separate
    // argument.
    val result = getScanKingApi().getV1OCRHandwrite(part, desiredName)
    when (result) {
        is NetworkResponse.Success -> {
            try {
                val scanResult = result.data
                clearResultTextList()
                // One false flag is added per returned line, so three lines give three unchecked
                // entries aligned by index with resultTextList.
                checkedStates.addAll(List(scanResult.size) { false })
                resultTextList.addAll(scanResult)
                showDialog.value = false
                showBottomDrawer()
                // Usage is recorded only after results are shown, never for a failed request.
                FuncServiceManager.recordServiceUsage(ScanType.Handwrite)
            } catch (e: Exception) {
                ToastHelper.show(0, "识别失败：${e.message}")
                showDialog.value = false
            }
        }
        is NetworkResponse.Failure -> {
            ToastHelper.show(0, "识别失败：${result.error.message}")
            showDialog.value = false
        }
        else -> {}
    }
    isConverting.value = false
}
