package com.cyvato.chuantushizi.ui.module.pdf

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/**
 * Text slot of the merge result dialog: viewModel.resultMessage holds the saved path or the failure message.
 */
@Composable
fun MergeResultTextContent(activity: PDFMergeActivity) {
    // The message is shown as stored, with no formatting applied here.
    Text(text = activity.viewModel.resultMessage)
}
