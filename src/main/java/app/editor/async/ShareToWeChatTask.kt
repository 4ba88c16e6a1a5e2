/*
 * Closes the editor's bottom drawer and does nothing else.
 */
package app.editor.async

import com.cyvato.chuantushizi.ui.module.editor.EditorViewModel

class ShareToWeChatTask(private val editor: EditorViewModel) {
    suspend fun run() {
        editor.bottomDrawerState.close()
    }
}
