/*
 * Starts a PDF merge only after three checks pass: at least two selected files, external storage
 * mounted (read-only counts as mounted), and no merge already running. It then raises the merging
 * and progress flags, runs PdfMergeTask on an IO coroutine and keeps its Job in mergeJob, so that
 * ResetMergeStateAction can cancel it.
 */
package com.cyvato.chuantushizi.ui.module.pdf

import android.os.Environment
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import com.cyvato.chuantushizi.R
import com.cyvato.chuantushizi.ScanKingApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.pdf.task.PdfMergeTask
import app.manager.ToastHelper

class MergeStartAction(private val activity: PDFMergeActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.run {
            if (selectedFiles.size < 2) {
                ToastHelper.show(
                    Toast.LENGTH_SHORT,
                    ScanKingApp.instance.getString(R.string.pdf_merge_files_count_limit)
                )
            } else {
                val externalStorageState = Environment.getExternalStorageState()
                val mounted =
                    listOf(Environment.MEDIA_MOUNTED, Environment.MEDIA_MOUNTED_READ_ONLY)
                        .contains(externalStorageState)
                if (!mounted) {
                    ToastHelper.show(Toast.LENGTH_SHORT, "外部存储空间不可用")
                } else {
                    // The merging flag guards against repeat taps, because a second call while it
                    // is true does nothing until ResetMergeStateAction clears it.
                    if (!merging.value) {
                        merging.value = true
                        progressVisible.value = true
                        System.gc()
                        mergeJob = viewModelScope.launch(Dispatchers.IO) {
                            with(PdfMergeTask(this@run)) { mergePdf() }
                        }
                    }
                }
            }
        }
    }
}
