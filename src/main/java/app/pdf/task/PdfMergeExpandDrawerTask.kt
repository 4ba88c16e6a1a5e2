/*
 * Expands the merge view model's bottom drawer, suspending until the expand call returns.
 */
package app.pdf.task

import com.cyvato.chuantushizi.ui.module.pdf.PDFMergeViewModel

class PdfMergeExpandDrawerTask(private val model: PDFMergeViewModel) {

    suspend fun run() {
        model.bottomDrawerState.expand()
    }
}
