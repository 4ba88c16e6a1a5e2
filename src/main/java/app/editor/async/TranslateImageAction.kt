/*
 * Translates an image between the two languages selected by index into languages. The full
 * response goes into translateResult and its translated lines become the result list. If either
 * selection does not resolve to a language, only a toast on the main dispatcher is shown and no
 * request is made. Otherwise the progress and dialog flags are set, the request is sent, and the
 * bottom drawer is shown on success.
 */
package app.editor.async

import app.camera.overlay.ScanType
import app.manager.FuncServiceManager
import app.manager.ToastHelper
import com.cyvato.chuantushizi.network.response.NetworkResponse
import com.cyvato.chuantushizi.network.getScanKingApi
import com.cyvato.chuantushizi.ui.module.editor.EditorViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

internal suspend fun EditorViewModel.translateImage(imageFile: File) {
    val desiredName = buildExportFileName(ScanType.Translate)
    // translateFrom and translateTo hold indices; getOrNull yields null when out of range, for
    // example index 5 with three languages loaded, or any index while the list is still empty.
    val fromCode = languages.getOrNull(translateFrom.value)?.code
    val toCode = languages.getOrNull(translateTo.value)?.code
    if (fromCode == null || toCode == null) {
        withContext(Dispatchers.Main) {
            ToastHelper.show(0, "请选择翻译语言")
        }
        // Returning here comes before either flag is raised, so there is nothing to reset.
        return
    }
    isConverting.value = true
    showDialog.value = true

    val part = MultipartBody.Part.createFormData(
        "image",
        desiredName,
        imageFile.asRequestBody("image/jpeg".toMediaTypeOrNull())
    )
    val result = getScanKingApi().getTranslate(part, null, desiredName, fromCode, toCode)
    when (result) {
        is NetworkResponse.Success -> {
            try {
                val translates = result.data
                clearResultTextList()
                // translateResult keeps the whole response, while resultTextList and checkedStates
                // only get its translate entries, one unchecked flag per entry.
                translateResult = translates
                checkedStates.addAll(List(translates.translate.size) { false })
                resultTextList.addAll(translates.translate)
                showDialog.value = false
                showBottomDrawer()
                FuncServiceManager.recordServiceUsage(ScanType.Translate)
            } catch (e: Exception) {
                ToastHelper.show(0, "翻译失败：${e.message}")
                showDialog.value = false
            }
        }
        is NetworkResponse.Failure -> {
            ToastHelper.show(0, "翻译失败：${result.error.message}")
            showDialog.value = false
        }
        else -> {}
    }
    // The request is over whatever its outcome: the progress flag goes down with the dialog.
    isConverting.value = false
}
