/*
 * Draws the convert screen's top bar inside a Box: a return icon pinned to the start edge, then a
 * full-width, large service header picked by the activity's convertType.
 */
package com.cyvato.chuantushizi.ui.module.pdf

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.cyvato.chuantushizi.R
import app.ui.common.ServiceItemWithUsage
import app.ui.common.ReturnIcon
import app.pdf.task.ConvertTarget

class ConvertTypeTopBarContent(private val activity: PDFConvertActivity) {

    /**
     * Declared as an operator extension on BoxScope, so callers invoke it as content inside a Box,
     * which is what makes align available to the return icon.
     */
    @Composable
    operator fun BoxScope.invoke() {
        ReturnIcon(
            Modifier.align(Alignment.CenterStart)
        )
        // Only TO_IMAGE and TO_WORD get a service header. Every other type leaves the bar
        // with just the return icon.
        when (activity.convertType) {
            // Each branch pairs a string resource with its own funcKey, so a new target needs
            // both.
            ConvertTarget.TO_IMAGE -> {
                ServiceItemWithUsage(
                    R.string.pdf_to_image,
                    funcKey = "pdf2image",
                    isLarge = true,
                    modifier = Modifier.fillMaxWidth()
                )
            }

            ConvertTarget.TO_WORD -> {
                ServiceItemWithUsage(
                    R.string.pdf_to_word,
                    funcKey = "pdf2word",
                    isLarge = true,
                    modifier = Modifier.fillMaxWidth()
                )
            }

            else -> {}
        }
    }
}
