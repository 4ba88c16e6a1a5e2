/*
 * Replaces the view model's bitmapList with watermarked images. When multiple is set, each
 * localMediaList entry is decoded from its content URI, passed through applyImageFilter and
 * watermarked. Otherwise each bitmap already in bitmapList is watermarked. The list is swapped
 * only after the loop ends, so an exception leaves the old bitmaps and shows a toast.
 */
package app.editor.async

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.cyvato.chuantushizi.ScanKingApp
import com.cyvato.chuantushizi.ui.module.editor.EditorViewModel
import app.manager.PathUtils
import app.manager.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

class WatermarkConvertJob(
    private val multiple: Boolean,
    private val viewModel: EditorViewModel,
    private val watermarkText: String
) {
    suspend fun execute() {
        try {
            val newBitmapList = ArrayList<Bitmap>()
            if (multiple) {
                viewModel.localMediaList.forEach { media ->
                    val mediaUri = Uri.parse(PathUtils.toUriString(media.availablePath))
                    val inputStream =
                        ScanKingApp.instance.contentResolver.openInputStream(mediaUri)
                    // Media whose stream cannot be opened is skipped, so the new list can be
                    // shorter than localMediaList.
                    if (inputStream != null) {
                        // use closes the stream once decoding returns, whether or not it throws.
                        val originalBitmap = inputStream.use { BitmapFactory.decodeStream(it) }
                        val processedBitmap = viewModel.applyImageFilter(originalBitmap)
                        val rotatedBitmap = processedBitmap

                        newBitmapList.add(viewModel.addWatermark(rotatedBitmap,watermarkText))
                    }
                }
            } else {
                viewModel.bitmapList.forEach {
                    newBitmapList.add(viewModel.addWatermark(it,watermarkText))
                }
            }
            // Cleared and refilled in place, so anything holding this same list object sees the
            // watermarked bitmaps.
            viewModel.bitmapList.clear()
            viewModel.bitmapList.addAll(newBitmapList)
        } catch (e: Exception) {
            e.printStackTrace()
            // The toast is posted on the main dispatcher because execute may be running on another
            // thread.
            withContext(Dispatchers.Main) {
                ToastHelper.show(0, "添加水印失败")
            }
        }finally {
            // The GC request runs after success and failure alike, even under cancellation.
            withContext(NonCancellable) {
                // 主动触发 GC
                System.gc()
            }
        }
    }
}
