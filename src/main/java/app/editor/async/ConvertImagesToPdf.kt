/*
 * Renders each bitmap in the view model's bitmapList as one JPEG image on its own A4 page of a new
 * PDF, writes that PDF to a fresh file in the documents directory, then hands the file to the
 * editor's result drawer. Pages are built in list order, and each page's content stream is closed
 * before the page is added. The document is written through COSWriter and closed before the file
 * is used. For a logged-in user the file is also uploaded as a history entry on a separate IO
 * coroutine that execute does not wait for. On an exception the partial file is deleted and the
 * error goes into previewText.
 */
package app.editor.async

import android.graphics.Bitmap
import android.os.Environment
import androidx.lifecycle.viewModelScope
import com.cyvato.chuantushizi.ScanKingApp
import com.cyvato.chuantushizi.network.getScanKingApi
import com.cyvato.chuantushizi.ui.module.editor.EditorViewModel
import app.camera.overlay.ScanType
import app.manager.FileHelper
import app.manager.LoginManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import com.tom_roush.pdfbox.pdfwriter.COSWriter
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.graphics.image.JPEGFactory
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

class ConvertImagesToPdf(
    private val viewModel: EditorViewModel
) {
    suspend fun execute(){
        // Declared outside the try so the catch can delete the file and close the document that
        // were created before the failure.
        var file:File? = null
        var document: PDDocument? = null
        try {
            // A null from createFile becomes a NullPointerException with no message, so the catch
            // shows "转换PDF文件失败：null".
            file = FileHelper.createFile(
                ScanKingApp.instance,
                Environment.DIRECTORY_DOCUMENTS,
                "PDF",
                "pdf"
            ) ?: throw NullPointerException()
            val pdfDocument = PDDocument()
            document = pdfDocument
            // Only picks the export name for the upload: one bitmap gives ScanFile, two or more
            // give ScanMultiFile.
            val isIdPhotoMode = viewModel.bitmapList.size > 1

            viewModel.bitmapList.forEach { bitmap ->
                val baos = ByteArrayOutputStream()
                // JPEGFactory.createFromByteArray expects JPEG data, so each bitmap is encoded as
                // JPEG at full quality first.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                val bytes = baos.toByteArray()
                val page = PDPage(PDRectangle.A4)
                val canvas = PDPageContentStream(pdfDocument, page)
                val image = JPEGFactory.createFromByteArray(pdfDocument, bytes)
                val a4Width = page.mediaBox.width
                val a4Height = page.mediaBox.height
                // Pixel sizes are used directly as PDF points, so a bitmap that fits is drawn one
                // pixel per point.
                val imageWidth = bitmap.width.toFloat()
                val imageHeight = bitmap.height.toFloat()
                // 根据图片尺寸调整绘制方式
                when {
                    // A 400x600 bitmap fits a page of about 595x842 points and is centred at about
                    // (97.6, 121).
                    imageWidth <= a4Width && imageHeight <= a4Height -> {
                        // 原始尺寸绘制
                        val startX = (a4Width - imageWidth) / 2
                        val startY = (a4Height - imageHeight) / 2
                        canvas.drawImage(image, startX, startY, imageWidth, imageHeight)
                    }
                    else -> {
                        // 计算等比缩放
                        val ratio = imageWidth / imageHeight
                        val pageRatio = a4Width / a4Height
                        // Wider than the page, so it fills the width: 1200x800 has ratio 1.5,
                        // scaledHeight is 595.3/1.5 ≈ 396.8 and y ≈ 222.5. Otherwise it fills the
                        // height: 800x2000 gives scaledWidth ≈ 336.8 and x ≈ 129.2.
                        if (ratio > pageRatio) {
                            val scaledHeight = a4Width / ratio
                            canvas.drawImage(image, 0f, (a4Height - scaledHeight) / 2, a4Width, scaledHeight)
                        } else {
                            val scaledWidth = a4Height * ratio
                            canvas.drawImage(image, (a4Width - scaledWidth) / 2, 0f, scaledWidth, a4Height)
                        }
                    }
                }
                // Ends this page's drawing before the page joins the document, so the page is
                // complete when it is written.
                canvas.close()
                pdfDocument.addPage(page)
            }
            val pdfStream = BufferedOutputStream(file.outputStream())
            if (pdfDocument.document.isClosed)  {throw IOException("Cannot save a document which has been closed");}

            // 处理并清空待处理集合: only images are drawn, so no font is waiting to be subset

            val pdfWriter = COSWriter(pdfStream)
            try {
                // The finally closes the writer even when write throws; that exception then
                // reaches the outer catch.
                pdfWriter.write(pdfDocument)
            } finally {
                pdfWriter.close()
            }
            pdfDocument.close()
            if (LoginManager.isLoggedIn) {
                // Runs in viewModelScope and is not awaited, so the drawer opens before the upload
                // ends, and upload errors are only printed.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    try {
                        getScanKingApi().addHistory(
                            type = 3,
                            name =viewModel.buildExportFileName(if (isIdPhotoMode) ScanType.ScanMultiFile else  ScanType.ScanFile),
                            file = MultipartBody.Part.createFormData(
                                "pdf",
                                file.name,
                                file.asRequestBody("application/pdf".toMediaTypeOrNull())
                            ),
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // The result state is set before showBottomDrawer so the drawer finds resultType 3,
            // the file and its name.
            viewModel.previewText = ""
            viewModel.showDialog.value= false
            viewModel.resultType = 3
            viewModel.resultFile = file
            viewModel.cachedText = file.name
            viewModel.showBottomDrawer()
        }
        catch (e: Exception) {
            // file is still null if createFile itself failed.
            file?.delete()  // 清理：删除生成失败的文件
            // The document is closed too; closing one already closed does nothing.
            document?.close()
            viewModel.previewText = "转换PDF文件失败："+ e.message
        }finally {
            // NonCancellable lets the flag reset run even when the calling coroutine was
            // cancelled.
            withContext(NonCancellable) {
                viewModel.isConverting.value = false
            }
        }

    }
}
