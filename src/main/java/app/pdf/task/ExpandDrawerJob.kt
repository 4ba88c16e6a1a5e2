/*
 * Suspends on the view model's bottom drawer state until its expand call returns.
 */
package app.pdf.task

import com.cyvato.chuantushizi.ui.module.pdf.PDFConvertViewModel

internal class ExpandDrawerJob(
    private val viewModel: PDFConvertViewModel,
) {
    suspend fun run() {
        viewModel.bottomDrawerState.expand()
    }
}
