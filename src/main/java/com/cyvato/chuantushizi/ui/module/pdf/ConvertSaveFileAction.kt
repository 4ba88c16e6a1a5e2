/*
 * Saves the convert screen's output file to downloads on an IO coroutine, or shows a short toast
 * when no output file has been set yet.
 */
package com.cyvato.chuantushizi.ui.module.pdf

import android.widget.Toast
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.pdf.task.SaveToDownloadTask
import app.manager.ToastHelper

class ConvertSaveFileAction(private val activity: PDFConvertActivity) : () -> Unit {
    override fun invoke() {
        val viewModel = activity.viewModel
        val file = viewModel.outputFile
        if (file == null) {
            ToastHelper.show(Toast.LENGTH_SHORT, "未获取到文件")
        } else {
            // SaveToDownloadTask gets this launched coroutine's scope as its argument.
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                SaveToDownloadTask(viewModel, file).run(this)
            }
        }
    }
}
