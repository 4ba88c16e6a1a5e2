package com.cyvato.chuantushizi.ui.module.pdf

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.cyvato.chuantushizi.R
import app.ui.common.CommonCompose
import common.returnIcon
import pdftools.PDFConvertType

class ConvertTypeTopBarContent(private val activity: PDFConvertActivity) {

    @Composable
    operator fun BoxScope.invoke() {
        returnIcon(
            Modifier.align(Alignment.CenterStart)
        )
        // Only PDF_TO_IMAGE and PDF_TO_WORD get a service header. Every other type leaves the bar
        // with just the return icon.
        when (activity.type) {
            PDFConvertType.PDF_TO_IMAGE -> {
                CommonCompose.ServiceItemWithUsage(
                    R.string.pdf_to_image,
                    usage = "pdf2image",
                    killApp = true,
                    modifier = Modifier.fillMaxWidth()
                )
            }

            PDFConvertType.PDF_TO_WORD -> {
                CommonCompose.ServiceItemWithUsage(
                    R.string.pdf_to_word,
                    usage = "pdf2word",
                    killApp = true,
                    modifier = Modifier.fillMaxWidth()
                )
            }

            else -> {}
        }
    }
}
