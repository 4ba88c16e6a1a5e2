/*
 * Closes each merge input stream in list order, then clears the view model's merging flag.
 */
package app.pdf.task

import com.cyvato.chuantushizi.ui.module.pdf.PDFMergeViewModel
import java.io.InputStream

class PdfMergeStreamCloseTask(
    private val inputStreams: List<InputStream>,
    private val model: PDFMergeViewModel
) {

    suspend fun run() {
        inputStreams.forEach { it.close() }
        model.merging.value = false
    }
}
