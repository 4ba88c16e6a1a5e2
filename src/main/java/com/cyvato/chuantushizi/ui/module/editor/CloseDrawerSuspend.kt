/*
 * Closes the editor's bottom drawer by suspending on the view model's drawer state.
 */
package com.cyvato.chuantushizi.ui.module.editor

class CloseDrawerSuspend(private val activity: EditorActivity) {

    suspend operator fun invoke() {
        activity.editorViewModel.bottomDrawerState.close()
    }

}
