/*
 * Closes the convert view model's bottom drawer, suspending until the close call returns.
 */
package app.pdf.task

import com.cyvato.chuantushizi.ui.module.pdf.PDFConvertViewModel

class PdfConvertCloseDrawerTask(
    private val model: PDFConvertViewModel
) {

    suspend fun run() {
        model.bottomDrawerState.close()
    }
}
