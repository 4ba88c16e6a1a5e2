/*
 * Builds a single A4 scan image from the first two bitmaps in the editor view model. Each bitmap
 * is cropped with cropCardBitmap, scaled to a fixed card size, and drawn centred on a white page,
 * one above the other, then saved as a full-quality JPEG in the pictures directory. On success it
 * records usage, starts a history upload when logged in, and fills the view model's result fields
 * before opening the bottom drawer. On any exception the file is deleted and previewText shows the
 * error, and cleanup always resets isConverting.
 */
package app.editor.async

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Environment
import android.print.PrintAttributes
import androidx.lifecycle.viewModelScope
import app.camera.overlay.ScanType
import app.manager.FileHelper
import app.manager.FuncServiceManager
import app.manager.LoginManager
import com.cyvato.chuantushizi.ScanKingApp
import com.cyvato.chuantushizi.network.getScanKingApi
import com.cyvato.chuantushizi.ui.module.editor.EditorViewModel
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * 身份证模式保存任务
 */
class IdCardConvertTask(
    private val viewModel: EditorViewModel
) {

    /**
     * bitmapList needs at least two entries; with fewer, the index error is caught like any other
     * failure. Cancellation of scope is only checked once, after drawing and before writing.
     */
    suspend fun convert(scope: CoroutineScope) {
        var file: File?
        var fos: FileOutputStream? = null
        var bitmapA: Bitmap? = null
        var bitmapB: Bitmap? = null
        var finalBitmap: Bitmap? = null
        file = null
        try {
            // A null result throws an exception with no message, so the error text ends in "null".
            file = FileHelper.createFile(
                ScanKingApp.instance,
                Environment.DIRECTORY_PICTURES, "IMG", "jpg"
            ) ?: throw NullPointerException()

            val srcA = viewModel.cropCardBitmap(viewModel.bitmapList[0])
            val srcB = viewModel.cropCardBitmap(viewModel.bitmapList[1])
            val standardW = 729  // 身份证标准横向
            val standardH = 459

            val scaledA = Bitmap.createScaledBitmap(srcA, standardW, standardH, true)
            bitmapA = scaledA
            val scaledB = Bitmap.createScaledBitmap(srcB, standardW, standardH, true)
            bitmapB = scaledB

            // A4 画布
            val a4W = (PrintAttributes.MediaSize.ISO_A4.widthMils * 3 * 72) / 1000
            val a4H = (PrintAttributes.MediaSize.ISO_A4.heightMils * 3 * 72) / 1000
            finalBitmap = Bitmap.createBitmap(a4W, a4H, Bitmap.Config.ARGB_8888)

            viewModel.run {
                val canvas = Canvas(finalBitmap!!)
                canvas.drawColor(Color.WHITE)

                // The space left over is split into five gaps: two above the first card, one
                // between the cards and two below. For example, gap = (2525 - 918) / 5 = 321.4, so
                // the cards start at y 642.8 and 1423.2.
                val offsetX = (finalBitmap!!.width - standardW).toFloat() / 2
                val gap = (finalBitmap!!.height - standardH * 2).toFloat() / 5

                canvas.drawBitmap(scaledA, offsetX, gap * 2, null)
                scaledA.recycle()
                canvas.drawBitmap(scaledB, offsetX, gap * 2 + standardH + gap, null)
                scaledB.recycle()

                // A cancelled scope returns here, before any file is written, and the empty file
                // created above is deleted.
                if (!scope.isActive) {
                    file.delete()
                    return
                }

                // fos is stored in the outer variable so that finally can still close it if
                // compress throws.
                fos = FileOutputStream(file)
                finalBitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos!!.flush()
                fos!!.close()
                finalBitmap!!.recycle()

                // 上传历史记录
                if (LoginManager.isLoggedIn) {
                    // Runs in viewModelScope, not scope, so the upload continues after this method
                    // returns. Upload errors are only printed and do not change the result.
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        try {
                            val fileBody = file.asRequestBody("image/jpeg".toMediaTypeOrNull())
                            getScanKingApi().addHistory(
                                4,
                                buildExportFileName(ScanType.ScanIDCard),
                                MultipartBody.Part.createFormData("image", file.name, fileBody)
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                FuncServiceManager.recordServiceUsage(ScanType.ScanIDCard)
                previewText = ""
                showDialog.value = false
                resultType = 2
                resultFile = file
                cachedText = file.name
                showBottomDrawer()
            }

        } catch (e: Exception) {
            e.printStackTrace()
            // file is still null when createFile itself failed, hence the ?. call.
            file?.delete()
            viewModel.previewText = "生成身份证扫描件失败：${e.message}"
        } finally {
            // NonCancellable lets this cleanup and the isConverting reset finish even when the
            // coroutine is cancelled, including after the early return.
            withContext(NonCancellable) {
                fos?.close()
                bitmapA?.recycle()
                bitmapB?.recycle()
                finalBitmap?.recycle()
                viewModel.isConverting.value = false
                System.gc()
            }
        }
    }
}
