package com.cyvato.chuantushizi.ui.module.pdf

import kotlinx.coroutines.launch
import app.pdf.task.PdfConvertCloseDrawerTask
import app.manager.WeChatApi

class ConvertShareAction(private val activity: PDFConvertActivity) : (Boolean) -> Unit {
    override fun invoke(toTimeline: Boolean) {
        val viewModel = activity.viewModel
        with(viewModel) {
            // The output kind is read from outputKind (2 = image, 3 = Word). Other kinds send nothing
            // to WeChatApi.
            when (outputKind) {
                2, 3 -> {
                    WeChatApi.shareFile(outputFile, toTimeline)
                }

                else -> {}
            }
            // This runs after the share call, whichever branch was taken, including the one that
            // shares nothing.
            viewModel.bottomDrawerScope.launch {
                PdfConvertCloseDrawerTask(viewModel).run()
            }
        }
    }
}
