/*
 * Closes any input and output streams the conversion opened, skipping those still null, then hides
 * the progress indicator through the view model.
 */
package app.pdf.task

import com.cyvato.chuantushizi.ui.module.pdf.PDFConvertViewModel
import java.io.FileOutputStream
import java.io.InputStream
import kotlin.jvm.internal.Ref

internal class CloseStreamsJob(
    private val inputHolder: Ref.ObjectRef<InputStream?>,
    private val outputHolder: Ref.ObjectRef<FileOutputStream?>,
    private val viewModel: PDFConvertViewModel,
) {
    fun run() {
        inputHolder.element?.close()
        outputHolder.element?.close()
        viewModel.progressShown.value = false
    }
}
