/*
 * Sends one image file for OCR and loads the returned list of text items into the editor view
 * model. Both progress flags go up before the suspending request. On Success the list replaces the
 * earlier results and the bottom drawer opens, while Failure shows a toast. Any other response
 * leaves the lists alone and only lowers isConverting.
 */
package app.editor.async

import com.cyvato.chuantushizi.network.getScanKingApi
import com.cyvato.chuantushizi.network.response.NetworkResponse
import com.cyvato.chuantushizi.ui.module.editor.EditorViewModel
import app.camera.overlay.ScanType
import app.manager.ToastHelper
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

class RunOcrRequest(
    private val viewModel: EditorViewModel,
    private val imageFile: File
) {
    suspend fun execute() {
        // The same name is sent as the form part's file name and as the name parameter.
        val ocrName = viewModel.buildExportFileName(ScanType.OCR)
        // Both flags are set before the request and showDialog is cleared on every handled
        // outcome.
        viewModel.isConverting.value = true
        viewModel.showDialog.value = true
        // 发起 OCR 网络请求
        val response = getScanKingApi().getOCRText(
            file = MultipartBody.Part.createFormData(
                "image",
                ocrName,
                imageFile.asRequestBody("image/jpeg".toMediaTypeOrNull())
            ),
            name = ocrName
        )
        when(response) {
            is NetworkResponse.Success -> {
                try {
                    val ocrList = response.data
                    viewModel.clearResultTextList()
                    // One false per OCR item, so three lines give [false, false, false] and index
                    // i of checkedStates pairs with item i of resultTextList.
                    viewModel.checkedStates.addAll(List(ocrList.size) { false })
                    viewModel.resultTextList.addAll(ocrList)
                    viewModel.showDialog.value = false
                    viewModel.showBottomDrawer()
                } catch (e: Exception) {
                    // An exception while filling the lists is reported like a failed request, and
                    // the drawer is not opened.
                    ToastHelper.show(0, "识别失败：${e.message}")
                    viewModel.showDialog.value = false
                }
            }

            is NetworkResponse.Failure -> {
                ToastHelper.show(0, "识别失败：${response.error.message}")
                viewModel.showDialog.value = false
            }
            else -> {}
        }
        // The request is over whatever its outcome: the progress flag goes down with the dialog.
        viewModel.isConverting.value = false
    }
}
