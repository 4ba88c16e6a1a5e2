/*
 * Closes the editor's bottom drawer by launching the drawer state's close call in its coroutine
 * scope.
 */
package com.cyvato.chuantushizi.ui.module.editor

import kotlinx.coroutines.launch

class CloseResultDrawerAction(private val activity: EditorActivity) :
    () -> Unit {
    override fun invoke() {

        activity.editorViewModel.bottomDrawerScope.launch {
            activity.editorViewModel.bottomDrawerState.close()
        }
    }
}
