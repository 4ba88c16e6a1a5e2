/*
 * Saves the editor's result text as a .txt file. An empty result only shows a hint toast.
 * Otherwise the busy and dialog flags are raised, and a job on the IO dispatcher writes the text
 * to a new file in the documents directory, copies that file into Downloads and puts the path or
 * an error into previewText. A final cleanup step, run even after cancellation, lowers
 * isConverting again.
 */
package app.editor.async

import android.os.Environment
import android.net.Uri
import app.manager.FileHelper
import app.manager.ToastHelper
import com.cyvato.chuantushizi.ScanKingApp
import com.cyvato.chuantushizi.ui.module.editor.EditorViewModel
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.viewModelScope

class SaveSelectedTextTask(private val editor: EditorViewModel) {
    suspend fun run() {
        val result = editor.getResultText()
        if (result.isNotEmpty()) {
            // The flags are raised before the job starts, so isConverting stays true for the
            // whole write. CloseTextWriter lowers it again.
            editor.isConverting.value = true
            editor.showDialog.value = true
            
            // The handle is kept in editor.convertJob. launch returns at once, so run() finishes
            // before the file is written.
            editor.convertJob = editor.viewModelScope.launch(Dispatchers.IO) {
                WriteTextToFile(result, editor).run()
            }
        } else {
            withContext(Dispatchers.Main) {
                ShowSelectTextHint().run()
            }
        }
    }
    
    private class ShowSelectTextHint {
        suspend fun run() {
            ToastHelper.show(0, "请选择文本内容")
        }
    }
    
    private class WriteTextToFile(
        private val result: String,
        private val editor: EditorViewModel,
    ) {
        suspend fun run() {
            var outputStream: FileOutputStream? = null
            try {
                var outputFile: File? = null
                try {
                    // A null from createFile is turned into an exception so it takes the same
                    // catch path and sets the failure message.
                    outputFile = FileHelper.createFile(ScanKingApp.instance, Environment.DIRECTORY_DOCUMENTS, "TXT", "txt")
                        ?: throw NullPointerException()
                    outputStream = FileOutputStream(outputFile)
                    outputStream.write(result.toByteArray())
                    outputStream.flush()
                    outputStream.close()
                    
                    FileHelper.saveToDownloads(Uri.fromFile(outputFile), outputFile.name)
                    editor.previewText =
                        "${File.separator}${Environment.DIRECTORY_DOWNLOADS}${File.separator}${outputFile.name}"
                
                } catch (e: Exception) {
                    // On any failure the local file is removed. outputFile is still null if
                    // creation failed, and the safe call then skips the delete.
                    outputFile?.delete()
                    editor.previewText = "保存TXT文件失败：${e.message}"
                }
            } finally {
                // Cleanup must run even if the job was cancelled
                withContext(NonCancellable) {
                    CloseTextWriter(outputStream, editor).run()
                }
            }
        }
        
        private class CloseTextWriter(
            private val outputStream: FileOutputStream?,
            private val editor: EditorViewModel,
        ) {
            suspend fun run() {
                // On the success path the stream is already closed, and closing a FileOutputStream
                // a second time has no effect.
                outputStream?.close()
                editor.isConverting.value = false
            }
        }
    }
}
