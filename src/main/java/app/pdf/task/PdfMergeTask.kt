/*
 * Merges the PDFs selected in a PDF-merge view model into one new file, publishes the result to
 * that model and opens its bottom drawer. The selected files are opened as input streams and
 * passed to PDFBox's merger. The finally block hands the streams to the stream-close task, which
 * also clears the merging flag. For a logged-in user, the file is also uploaded to history on the
 * view model's own scope.
 */
package app.pdf.task

import android.os.Environment
import androidx.lifecycle.viewModelScope
import app.manager.FileHelper
import app.manager.FuncServiceManager
import app.manager.LoginManager
import com.cyvato.chuantushizi.ScanKingApp
import com.cyvato.chuantushizi.ui.module.pdf.PDFMergeViewModel
import java.io.File
import java.io.InputStream
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.tom_roush.pdfbox.io.MemoryUsageSetting
import com.tom_roush.pdfbox.multipdf.PDFMergerUtility

class PdfMergeTask(private val model: PDFMergeViewModel) {

    /**
     * Declared as a CoroutineScope extension so isActive checks the caller's scope. An early
     * return still runs the finally block.
     */
    suspend fun CoroutineScope.mergePdf() {
        val inputStreams = mutableListOf<InputStream>()
        var mergedFile: File? = null
        try {
            // If FileHelper returns no file, the NullPointerException reaches the generic catch
            // with mergedFile still null, so nothing is deleted and only the failure message is
            // set.
            val outFile = FileHelper.createFile(
                ScanKingApp.instance,
                Environment.DIRECTORY_DOCUMENTS,
                "PDF",
                "pdf"
            ) ?: throw NullPointerException()
            mergedFile = outFile

            val merger = PDFMergerUtility()
            merger.destinationFileName = outFile.canonicalPath
            model.selectedFiles.forEach {
                val inputStream = ScanKingApp.instance.contentResolver.openInputStream(it.third)
                // A selected entry whose URI yields no stream is skipped silently, so the result
                // can hold fewer documents than were selected.
                if (inputStream != null) {
                    inputStreams.add(inputStream)
                }
            }

            merger.addSources(inputStreams)
            if (!isActive) {
                return
            }

            // The whole merge is held in main memory instead of spilling to temporary files.
            merger.mergeDocuments(MemoryUsageSetting.setupMainMemoryOnly())

            if (!isActive) {
                return
            }
            if (LoginManager.isLoggedIn) {
                // Runs on the view model's scope on IO, so the upload neither delays publishing
                // the result nor is cancelled together with this scope.
                model.viewModelScope.launch(Dispatchers.IO) {
                    PdfMergeHistoryTask(outFile).run()
                }

            }
            FuncServiceManager.recordServiceUsage(serviceName = "pdfmerge")
            model.resultMessage = ""
            model.progressVisible.value = false
           model.outputFile = outFile
            model.fileName = outFile.name
            // 在打开 bottomDrawer 前检查 bottomDrawerScope 和 bottomDrawerState
            if (model.drawerReady) {
                // Switching to the drawer scope's context runs the expand there while this
                // coroutine waits for it to finish.
                withContext(model.bottomDrawerScope.coroutineContext) {
                    PdfMergeExpandDrawerTask(model).run()
                }
            }
        } catch (e: CancellationException) {
            // Cancelled once the merge is done (the drawer's animation interrupted): the merged
            // file is kept and nothing is reported as failed.
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            // Deletes the partly written output, but only if the file had been created before the
            // failure.
            mergedFile?.delete()
            model.resultMessage = "合并PDF文件失败：${e.message}"
        } finally {
            // NonCancellable lets the close task run even after this coroutine is cancelled, so
            // the streams are closed and merging is reset on every exit path.
            withContext(NonCancellable) {
                PdfMergeStreamCloseTask(inputStreams,model).run()
            }
        }
    }
}
