/*
 * Closes the merge view model's bottom drawer, suspending until the close call returns.
 */
package app.pdf.task

import com.cyvato.chuantushizi.ui.module.pdf.PDFMergeViewModel

class PdfMergeCloseDrawerTask(
    private val model: PDFMergeViewModel
) {

    suspend fun run() {
        model.bottomDrawerState.close()
    }
}
