/*
 * Copies a finished file into the public Downloads folder through FileHelper and reports the
 * result to PDFConvertViewModel. The drawer is closed whether or not the copy succeeds, then
 * filePath gets a Downloads path or an error message.
 */
package app.pdf.task

import android.net.Uri
import android.os.Environment
import androidx.compose.material.ExperimentalMaterialApi
import com.cyvato.chuantushizi.ui.module.pdf.PDFConvertViewModel
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.manager.FileHelper

class SaveToDownloadTask(
    private val viewModel: PDFConvertViewModel,
    private val file: File
) {
    suspend fun run(scope: CoroutineScope) {
        val filePath = try {
            Uri.fromFile(file).let { uri -> FileHelper.saveToDownloads(uri, file.name) }
            file.let {
                // For "a.docx" this gives "/Download/a.docx".
                File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + it.name
            }
        } catch (exception: Exception) {
            "转换PDF文件失败：${exception.message}"
        } finally {
            viewModel.run {
                // launch returns at once, so the fields below are set without waiting for the
                // close animation.
                bottomDrawerScope.launch {
                    CloseDrawerTask(viewModel).run(this)
                }
            }
        }
        viewModel.run {
            this.filePath = filePath
            progressShown.value = false
            converting.value = true
        }
    }

    private class CloseDrawerTask(private val viewModel: PDFConvertViewModel) {
        @OptIn(ExperimentalMaterialApi::class)
        suspend fun run(scope: CoroutineScope) {
            viewModel.bottomDrawerState.close()
        }
    }
}
