/*
 * Saves the merged PDF to downloads on an IO coroutine in viewModelScope, or shows a short toast
 * if no output file is set.
 */
package com.cyvato.chuantushizi.ui.module.pdf

import android.widget.Toast
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.pdf.task.PdfSaveToDownloadTask
import app.manager.ToastHelper

class MergeSaveFileAction(private val activity: PDFMergeActivity) : () -> Unit {
    override fun invoke() {
        val viewModel = activity.viewModel
        val file = viewModel.outputFile
        // Pressing save before outputFile has been assigned only shows the toast and starts no
        // task.
        if (file == null) {
            ToastHelper.show(Toast.LENGTH_SHORT, "未获取到文件")
        } else {
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                PdfSaveToDownloadTask(viewModel, file).run()
            }
        }
    }
}
