/*
 * Cancels the activity's download job if one exists, then hides the dialog and clears the
 * downloading flag.
 */
package com.cyvato.chuantushizi.ui.module.history

internal class CancelDownloadAction(private val activity: HistoryActivity) : () -> Unit {
    override fun invoke() {
        // 取消任务并重置状态
        activity.downloadJob?.cancel()
        activity.dialogVisible.value = false
        activity.isDownloading.value = false
    }
}
