/*
 * Sets the editor's watermark text and reapplies it to the pages on the IO dispatcher.
 */
package com.cyvato.chuantushizi.ui.module.editor

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SetWatermarkAction(private val activity: EditorActivity, private val watermarkText : String) :
    () -> Unit {

    override fun invoke() {
        activity.editorViewModel
            .also {
                // Local copy: inside with(it), the bare name would otherwise mean the view model's
                // property.
                val watermarkText = watermarkText
                with (it) {
                    if (pages.isNotEmpty() && this.watermarkText != watermarkText) {
                        // Captured before the overwrite, so applyWatermark learns whether a
                        // watermark was already set.
                        val hadWatermarkText = this.watermarkText != null
                        this.watermarkText = watermarkText
                        it.viewModelScope.launch(Dispatchers.IO) { applyWatermark(hadWatermarkText, watermarkText) }
                    }
                }
            }
    }
}
