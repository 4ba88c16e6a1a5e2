package com.cyvato.chuantushizi.ui.module.history

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/**
 * Text of the dialog shown after a download: where the file went, or why it failed.
 */
@Composable
fun DownloadResultText(activity: HistoryActivity) {
    // Shows whatever downloadMessage holds when this composes; set it before the dialog is shown.
    Text(text = activity.downloadMessage)
}
