/*
 * Copies the merged PDF into the public Downloads folder and reports the outcome in the merge view
 * model. On success, resultMessage becomes a relative path such as /Download/a.pdf for a file
 * named a.pdf. On failure, it becomes the failure text with the exception message.
 */
package app.pdf.task

import android.net.Uri
import android.os.Environment
import app.manager.FileHelper
import com.cyvato.chuantushizi.ui.module.pdf.PDFMergeViewModel
import java.io.File
import kotlinx.coroutines.launch

class PdfSaveToDownloadTask(
    private val model: PDFMergeViewModel,
    private val mergedFile: File
) {

    suspend fun run() {
        // 修改标题为 Download 目录路径
        val fileUri = try {
            FileHelper.saveToDownloads(Uri.fromFile(mergedFile), mergedFile.name)
            File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + mergedFile.name
        } catch (e: Exception) {
            "合并PDF文件失败：${e.message}"
        } finally {
            // The drawer close is launched in the drawer's scope, not awaited, and happens whether
            // or not the copy succeeded.
            model.bottomDrawerScope.launch {
                PdfSaveCloseDrawerTask(model).run()
            }
        }
        model.resultMessage = fileUri
        model.merging.value = false
        model.progressVisible.value = true
    }
}
