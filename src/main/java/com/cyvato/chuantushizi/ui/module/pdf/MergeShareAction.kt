/*
 * Shares the merged output file through WeChatApi, then closes the bottom drawer via
 * PdfMergeCloseDrawerTask.
 */
package com.cyvato.chuantushizi.ui.module.pdf

import kotlinx.coroutines.launch
import app.pdf.task.PdfMergeCloseDrawerTask
import app.manager.WeChatApi

class MergeShareAction(private val activity: PDFMergeActivity) : (Boolean) -> Unit {
    override fun invoke(toTimeline: Boolean) {
        val viewModel = activity.viewModel
        with(viewModel) {
            // substringBeforeLast drops only the last extension, for example "a.b.pdf" becomes
            // "a.b", and a name with no dot passes through whole.
            WeChatApi.shareFileWithName(
                fileName.substringBeforeLast('.'),
                outputFile,
                toTimeline
            )
            viewModel.bottomDrawerScope.launch {
                PdfMergeCloseDrawerTask(viewModel).run()
            }
        }
    }
}
