package com.cyvato.chuantushizi.ui.module.pdf

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/**
 * Text slot of the convert result dialog: viewModel.filePath holds the saved path or the failure
 * message.
 */
@Composable
fun ConvertResultTextContent(activity: PDFConvertActivity) {
    // The text is shown as stored, with no formatting applied here.
    Text(text = activity.viewModel.filePath)
}
