/*
 * Copies a finished file into the public Downloads folder and reports the result in the editor's
 * dialog. previewText receives either the relative Downloads path or an error message, the
 * converting flag is lowered, and the dialog is shown.
 */
package app.editor.async

import android.net.Uri
import android.os.Environment
import app.manager.FileHelper
import com.cyvato.chuantushizi.ui.module.editor.EditorViewModel
import java.io.File
import kotlinx.coroutines.launch

class SaveFileToDownloadTask(
    private val editor: EditorViewModel,
    private val file: File,
) {
    suspend fun run() {
        // The try expression supplies the message. finally only launches the drawer close in
        // bottomDrawerScope, so this method does not wait for the drawer to close.
        val message = try {
            FileHelper.saveToDownloads(Uri.fromFile(file), file.name)
            "${File.separator}${Environment.DIRECTORY_DOWNLOADS}${File.separator}${file.name}"
        } catch (e: Exception) {
            "转换PDF文件失败：${e.message}"
        } finally {
            // The drawer is closed whatever the outcome
            editor.bottomDrawerScope.launch { CloseBottomDrawer(editor).run() }
        }
        editor.previewText = message
        editor.isConverting.value = false
        editor.showDialog.value = true
    }
    
    private class CloseBottomDrawer(private val editor: EditorViewModel) {
        suspend fun run() {
            editor.bottomDrawerState.close()
        }
    }
}
