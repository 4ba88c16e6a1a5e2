/*
 * Turns a PDF picked by content Uri into a Word file in two stages that report only through
 * PDFConvertViewModel. ConvertToWordRunner copies the Uri's bytes into a cache temp file, sends it
 * as a multipart upload and, on success, launches DownloadWordTask on Dispatchers.IO with the name
 * the server returned. DownloadWordTask fetches that name from the download host, streams it into
 * a new Documents file, fills the view model's output fields and, if the drawer is ready, expands
 * it inside the drawer's own scope. Once a response is successful, CloseStreamsTask runs last.
 */
package app.pdf.task

import android.net.Uri
import android.os.Environment
import androidx.compose.material.ExperimentalMaterialApi
import com.cyvato.chuantushizi.ScanKingApp
import com.cyvato.chuantushizi.network.getScanKingApi
import com.cyvato.chuantushizi.network.response.NetworkResponse
import com.cyvato.chuantushizi.ui.module.pdf.PDFConvertViewModel
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import app.manager.FuncServiceManager
import app.manager.FileHelper

/**
 * Uploads the PDF behind the Uri in pdf's third element for conversion to Word, then
 * downloads the result; every outcome is reported through the view model's filePath and
 * progressShown fields.
 */
class ConvertToWordRunner(private val pdf: Triple<String, Long, Uri>, private val viewModel: PDFConvertViewModel) {
    /**
     * Assigned in run only after the input stream opens; run reads it nowhere before that.
     */
    private lateinit var model: PDFConvertViewModel

    suspend fun run(scope: CoroutineScope) {
        val context = ScanKingApp.instance
        val resolver = context.contentResolver
        // A null stream ends run before any temp file exists, leaving the view model untouched.
        val inputStream = resolver.openInputStream(pdf.third) ?: return
        model = viewModel
        // A null suffix gives the temp file the default ".tmp" ending.
        val temp = File.createTempFile("PDF_", null, ScanKingApp.instance.externalCacheDir)
        inputStream.use { input -> temp.outputStream().use { input.copyTo(it) } }
        // Fourteen digits from year to second, shared by the upload filename and the title so both
        // carry the same stamp.
        val now = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(System.currentTimeMillis())
        when (val pdfToWordResponse = getScanKingApi().pdfToWord(
            MultipartBody.Part.createFormData(
                "pdf",
                "PDF_$now.pdf",
                RequestBody.create(
                    "application/pdf".toMediaTypeOrNull(),
                    temp
                )
            ),
            "PDF转Word$now"
        )) {
            is NetworkResponse.Success -> {
                try {
                    // A non-String payload throws ClassCastException here and is caught below;
                    // launch returns at once, so download errors never reach this catch.
                    val result = pdfToWordResponse.data as String
                    // The download is a child of scope, so run goes on to delete the temp file
                    // without waiting for it.
                    scope.launch(Dispatchers.IO) { DownloadWordTask(result, model).run(this) }
                } catch (e: Exception) {
                    model.filePath = e.message.toString()
                    model.progressShown.value = false
                    e.printStackTrace()
                }
            }
            is NetworkResponse.Failure -> {
                pdfToWordResponse.error.let {
                    model.filePath = it.message.toString()
                    model.progressShown.value = false
                    it.printStackTrace()
                }
            }
        }
        // The upload has been sent (or has failed), so the cache copy is no longer needed.
        temp.delete()
    }


    class DownloadWordTask(
        private val fileName: String,
        private val model: PDFConvertViewModel
    ) {
        suspend fun run(scope: CoroutineScope) {
            // The returned name is appended directly, so the host resource must end with any
            // separator needed.
            val mediaUrl = ScanKingApp.instance.getString(com.cyvato.chuantushizi.R.string.download_host) + fileName
            val downloadContent = try {
                // execute blocks the calling thread, which is why the runner starts this task on
                // Dispatchers.IO; only IOException is caught here.
                getScanKingApi().downloadFile(mediaUrl).execute()
            } catch (e: IOException) {
                // The host could not be reached: reported as a refused download is.
                model.filePath = "转换PDF文件失败：${e.message}"
                model.progressShown.value = false
                return
            }
            if (downloadContent.isSuccessful) {
                var inputStream: InputStream? = null
                var outputStream: FileOutputStream? = null
                var file: File? = null
                try {
                    // If cancellation arrived while the response was pending, the body is closed
                    // so the connection is released; the finally block still runs.
                    if (!scope.isActive) {
                        downloadContent.body()?.close()
                        return
                    }
                    val response = downloadContent.body()!!
                    // For "abc.docx", lastIndexOf gives 3 and substring(4) gives "docx"; a name
                    // without a dot yields the whole name.
                    val ext = fileName.substring(fileName.lastIndexOf('.') + 1)
                    // A null result becomes a NullPointerException, handled by the generic catch
                    // below.
                    file = FileHelper.createFile(
                        ScanKingApp.instance,
                        Environment.DIRECTORY_DOCUMENTS,
                        "Word",
                        ext
                    )!!
                    inputStream = response.byteStream()
                    outputStream = FileOutputStream(file)
                    val buffer = ByteArray(2048)
                    var read = inputStream.read(buffer)
                    // read returns -1 at end of stream; each pass writes only the bytes just read.
                    while (read >= 0) {
                        outputStream.write(buffer, 0, read)
                        read = inputStream.read(buffer)
                    }
                    outputStream.flush()
                    // Usage is recorded only after the whole body has been copied and flushed.
                    FuncServiceManager.recordServiceUsage(target = ConvertTarget.TO_WORD)
                    // An empty filePath marks success, while the fields below point the UI at the
                    // written file.
                    model.filePath = ""
                    model.converting.value = false
                    model.outputKind = 3
                    model.outputFile = file
                    model.fileName = file.name
                    if (model.drawerReady) {
                        withContext(model.bottomDrawerScope.coroutineContext) {
                            ExpandDrawerTask(model).run(this)
                        }
                    }
                } catch (e: CancellationException) {
                    // Cancelled once the file is written (the drawer's animation interrupted):
                    // the file is kept.
                    throw e
                } catch (e: Exception) {
                    e.printStackTrace()
                    // The partial file is removed; progressShown is left for the finally block.
                    file?.delete()
                    model.filePath = "转换PDF文件失败：${e.message}"
                } finally {
                    // Streams are closed even when the coroutine has been cancelled
                    withContext(NonCancellable) {
                        CloseStreamsTask(inputStream, outputStream, model).run(this)
                    }
                }
            } else {
                // The server's error body text becomes the message shown for a refused download.
                model.filePath = "转换PDF文件失败：${downloadContent.errorBody()?.string()}"
                model.progressShown.value = false
            }
        }

        private class CloseStreamsTask(
            private val inputStream: InputStream?,
            private val outputStream: FileOutputStream?,
            private val model: PDFConvertViewModel
        ) {
            suspend fun run(scope: CoroutineScope) {
                inputStream?.close()
                outputStream?.close()
                // progressShown is cleared here on success, on failure and on cancellation alike.
                model.progressShown.value = false
            }
        }

        /**
         * expand suspends until the drawer animation ends, so an interruption there arrives as the
         * CancellationException rethrown above.
         */
        private class ExpandDrawerTask(private val model: PDFConvertViewModel) {
            @OptIn(ExperimentalMaterialApi::class)
            suspend fun run(scope: CoroutineScope) = model.bottomDrawerState.expand()
        }
    }
}
