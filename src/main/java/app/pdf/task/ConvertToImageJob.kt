/*
 * Renders every PDF page into one tall bitmap, saves it as a JPEG and publishes the result on the
 * view model. run handles errors and cleanup while convertPages does the work. They share the
 * output file and streams through Ref holders, so cleanup reaches whatever was opened before a
 * failure. Cleanup runs under NonCancellable.
 */
package app.pdf.task

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import androidx.lifecycle.viewModelScope
import app.manager.FileHelper
import app.manager.FuncServiceManager
import app.manager.LoginManager
import com.cyvato.chuantushizi.ScanKingApp
import com.cyvato.chuantushizi.ui.module.pdf.PDFConvertViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import com.tom_roush.pdfbox.io.MemoryUsageSetting
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.rendering.PDFRenderer
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * Converts the PDF at pdf.third into one tall JPEG, one page under another, and reports
 * the result through viewModel.
 */
internal class ConvertToImageJob(
    private val pdf: Triple<String, Long, Uri>,
    private val viewModel: PDFConvertViewModel,
) {
    suspend fun run(scope: CoroutineScope) {
        val inputHolder = Ref.ObjectRef<InputStream?>()
        val outputHolder = Ref.ObjectRef<FileOutputStream?>()
        val fileHolder = Ref.ObjectRef<File?>()
        var failure: Throwable? = null
        try {
            convertPages(scope, inputHolder, outputHolder, fileHolder)
        } catch (cancel: CancellationException) {
            // Cancelled once the image is written (the drawer's animation interrupted): the file
            // is kept, and the cancellation goes on after the streams are closed.
            failure = cancel
        } catch (exception: Exception) {
            // Other exceptions delete the created file and report the message in filePath.
            // CancellationException extends Exception, so its clause must stay above this one.
            exception.printStackTrace()
            fileHolder.element?.delete()
            viewModel.filePath = "转换PDF文件失败：${exception.message}"
        } catch (throwable: Throwable) {
            // Throwables that are not Exceptions are kept and rethrown after cleanup rather than
            // reported as a failed conversion.
            failure = throwable
        }
        withContext(NonCancellable) {
            CloseStreamsJob(inputHolder, outputHolder, viewModel).run()
        }
        failure?.let { throw it }
    }

    private suspend fun convertPages(
        scope: CoroutineScope,
        inputHolder: Ref.ObjectRef<InputStream?>,
        outputHolder: Ref.ObjectRef<FileOutputStream?>,
        fileHolder: Ref.ObjectRef<File?>,
    ) {
        // A null file becomes a NullPointerException, which run's Exception clause handles with
        // nothing to delete, since fileHolder is still empty.
        val file = FileHelper.createFile(
            ScanKingApp.instance,
            Environment.DIRECTORY_PICTURES,
            "IMG",
            "jpg",
        ) ?: throw NullPointerException()
        fileHolder.element = file

        val inputStream = ScanKingApp.instance.contentResolver
            .openInputStream(pdf.third)
        inputHolder.element = inputStream

        val pdfDocument = PDDocument.load(inputStream, MemoryUsageSetting.setupMainMemoryOnly())
        // Documents over 30 pages are rejected, while exactly 30 is allowed. The document is
        // closed here because the throw skips the later close.
        if (pdfDocument.getNumberOfPages() > 30) {
            pdfDocument.close()
            throw RuntimeException("PDF文件不能超过30页")
        }

        val pageRenderer = PDFRenderer(pdfDocument)
        // Pages are stacked vertically: heights add up, the widest page sets the width
        var totalHeight = 0f
        // Example: pages of 595×842 and 612×792 give a width of 612 and a height of 1634. A PDF
        // with no pages makes maxOf throw, which run reports as a failure.
        val maxWidth = pdfDocument.getDocumentCatalog().getPages().maxOf { page ->
            totalHeight += page.getCropBox().getHeight()
            page.getCropBox().getWidth()
        }

        // Each page is rendered at this same factor, so the 612×1634 example needs a 1224×3268
        // bitmap.
        val scale = 2.0f
        val bitmap = Bitmap.createBitmap(
            (maxWidth * scale).toInt(),
            (totalHeight * scale).toInt(),
            Bitmap.Config.ARGB_8888,
        )
        val canvas = Canvas(bitmap)
        // Pages are drawn at x 0, so narrower pages leave a white strip on their right.
        canvas.drawColor(Color.WHITE)

        var y = 0f
        // On cancellation the loop stops before the next page, no output is written and the empty
        // file is deleted.
        repeat(pdfDocument.getNumberOfPages()) { pageIndex ->
            if (!scope.isActive) {
                file.delete()
                pdfDocument.close()
                inputHolder.element?.close()
                return
            }
            val pageBitmap = pageRenderer.renderImage(pageIndex, scale)
            canvas.drawBitmap(pageBitmap, 0f, y, null)
            // Advancing by the rendered height places the next page directly under this one.
            y += pageBitmap.height.toFloat()
            pageBitmap.recycle()
        }

        pdfDocument.close()
        inputHolder.element?.close()
        if (!scope.isActive) {
            file.delete()
            return
        }

        val outputStream = FileOutputStream(file)
        outputHolder.element = outputStream
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
        outputHolder.element?.flush()
        outputHolder.element?.close()
        bitmap.recycle()

        // The upload runs in viewModelScope, so this job neither waits for it nor sees its errors.
        if (LoginManager.isLoggedIn) {
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                UploadHistoryJob(fileHolder).run()
            }
        }

        FuncServiceManager.recordServiceUsage(target = ConvertTarget.TO_IMAGE)
        // An empty filePath marks success, because run writes the failure message there.
        viewModel.filePath = ""
        viewModel.converting.value = false
        viewModel.outputKind = 2
        viewModel.outputFile = file
        viewModel.fileName = file.name
        // The drawer is opened only when drawerReady, in the drawer scope's context.
        if (viewModel.drawerReady) {
            withContext(viewModel.bottomDrawerScope.coroutineContext) {
                ExpandDrawerJob(viewModel).run()
            }
        }
    }
}
