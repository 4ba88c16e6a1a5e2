package com.cyvato.chuantushizi.ui.module.pdf

import kotlinx.coroutines.launch
import app.pdf.task.PdfShareToWeChatTask
import app.manager.WeChatApi

class ConvertShareAction(private val activity: PDFConvertActivity) : (Boolean) -> Unit {
    override fun invoke(toTimeline: Boolean) {
        val viewModel = activity.viewModel
        with(viewModel) {
            // The output kind is read from progressTextId. PPTX output is shared under fileName
            // without its extension, e.g. "report.pptx" becomes "report". Other kinds send nothing
            // to WeChatApi.
            when (progressTextId) {
                ConvertProgressText.PDF_TO_IMAGE, ConvertProgressText.PDF_TO_WORD -> {
                    WeChatApi.shareFile(outputFile, toTimeline)
                }

                ConvertProgressText.PDF_TO_PPTX -> {
                    WeChatApi.shareFileWithName(
                        fileName.substringBeforeLast('.'),
                        outputFile,
                        toTimeline
                    )
                }

                else -> {}
            }
            // This runs after the share call, whichever branch was taken, including the one that
            // shares nothing.
            viewModel.bottomDrawerScope.launch {
                PdfShareToWeChatTask(viewModel)
            }
        }
    }
}
