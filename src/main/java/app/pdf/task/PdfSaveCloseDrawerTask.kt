/*
 * Closes the merge view model's bottom drawer; the save-to-Downloads task launches it.
 */
package app.pdf.task

import com.cyvato.chuantushizi.ui.module.pdf.PDFMergeViewModel

class PdfSaveCloseDrawerTask(private val model: PDFMergeViewModel) {

    suspend fun run() {
        model.bottomDrawerState.close()
    }
}
