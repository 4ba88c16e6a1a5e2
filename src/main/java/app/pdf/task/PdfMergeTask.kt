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
     * Streams opened here are always closed in finally, even if the merge fails or the scope is
     * cancelled.
     */
    suspend fun CoroutineScope.mergePdf() {
        val inputStreams = mutableListOf<InputStream>()
        var mergedFile: File? = null
        try {
            // A null output file is turned into an exception so the catch block reports the
            // failure.
            val outFile = FileHelper.createFile(
                ScanKingApp.instance,
                Environment.DIRECTORY_DOCUMENTS,
                "PDF",
                "pdf"
            ) ?: throw NullPointerException()
            mergedFile = outFile

            val streamProvider = PDFMergerUtility()
            streamProvider.destinationFileName = outFile.canonicalPath
            // Selected files whose content resolver stream is null are skipped silently, so the
            // merge may hold fewer sources than were selected.
            model.selectedFiles.forEach {
                val inputStream = ScanKingApp.instance.contentResolver.openInputStream(it.third)
                if (inputStream != null) {
                    inputStreams.add(inputStream)
                }
            }

            streamProvider.addSources(inputStreams)
            // Early returns still run the finally block, so streams are closed and merging is
            // reset.
            if (!isActive) {
                return
            }

            streamProvider.mergeDocuments(MemoryUsageSetting.setupMainMemoryOnly())

            if (!isActive) {
                return
            }
            if (LoginManager.isLoggedIn) {
                // History upload runs in the view model scope, so it outlives this coroutine and
                // does not delay the drawer.
                model.viewModelScope.launch(Dispatchers.IO) {
                    val pdfMergeHistoryTask = PdfMergeHistoryTask(outFile)
                    pdfMergeHistoryTask.run()
                }

            }
            FuncServiceManager.recordServiceUsage(serviceName = "pdfmerge")
            model.title = ""
            model.progressVisible.value = false
           model.outputFile = outFile
            model.fileName = outFile.name
            // 在打开 bottomDrawer 前检查 bottomDrawerScope 和 bottomDrawerState
            if (model.drawerReady) {
                withContext(model.bottomDrawerScope.coroutineContext) {
                    val showDrawerTask = PdfMergeExpandDrawerTask(model)
                    showDrawerTask.run()
                }
            }
        } catch (e: CancellationException) {
            // Cancelled once the merge is done (the drawer's animation interrupted): the merged
            // file is kept and nothing is reported as failed.
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            // The partly written output file is deleted so a failed merge leaves no file behind.
            mergedFile?.delete()
            model.title = "合并PDF文件失败：${e.message}"
        } finally {
            // NonCancellable lets the suspending cleanup finish after cancellation.
            withContext(NonCancellable) {
                val closeStreamsTask = PdfMergeStreamCloseTask(inputStreams,model)
                closeStreamsTask.run()
            }
        }
    }
}
