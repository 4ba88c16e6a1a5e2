/*
 * Stops a conversion: cancels any convert job, hides the dialog and clears the converting flag.
 */
package com.cyvato.chuantushizi.ui.module.editor

class CancelConvertAction(
    private val activity: EditorActivity
) : () -> Unit {
    override fun invoke() {
        activity.editorViewModel.run {
            convertJob?.cancel()
            showDialog.value = false
            isConverting.value = false
        }
    }
}
