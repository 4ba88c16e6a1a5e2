/*
 * Decodes a batch of picked images, passes each through the view model's filter and, when
 * watermark text is set, its watermark step, then appends them to the view model's media and
 * bitmap lists. Results are gathered in local lists first, so an exception before the final
 * appends leaves the view model's lists untouched and only shows a toast.
 */
package app.editor.async

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import app.manager.ToastHelper
import app.manager.toUriString
import com.cyvato.chuantushizi.ScanKingApp
import com.cyvato.chuantushizi.ui.module.editor.EditorViewModel
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

suspend fun AddMultiImageCoroutine(
    toList: List<LocalMedia>,
    editorViewModel: EditorViewModel
) {
    try {
        val newBitmapList = ArrayList<Bitmap>()
        // The media items whose bitmap was added, so both view model lists stay in step.
        val newMediaList = ArrayList<LocalMedia>()
        toList.forEach { localMedia ->
            val uri = Uri.parse(localMedia.availablePath.toUriString())
            // Images that cannot be opened are skipped
            val inputStream = ScanKingApp.instance.contentResolver.openInputStream(uri) ?: return@forEach
            // use closes the stream once decoding ends, even if decoding throws.
            val rawBitmap = inputStream.use { BitmapFactory.decodeStream(it) }
            val processedBitmap = editorViewModel.applyImageFilter(rawBitmap)
            newBitmapList.add(processedBitmap)
            newMediaList.add(localMedia)
        }
        // Watermarking runs after all images are filtered and replaces entries in place, so index
        // i still matches newMediaList[i].
        editorViewModel.watermarkText?.let { watermarkText ->
            for (i in newBitmapList.indices) {
                newBitmapList[i] = editorViewModel.addWatermark(newBitmapList[i], watermarkText)
            }
        }
        // Both lists are appended in the same order, so the same index in each refers to the same
        // image.
        editorViewModel.localMediaList.addAll(newMediaList)
        editorViewModel.bitmapList.addAll(newBitmapList)
    } catch (e: Exception) {
        e.printStackTrace()
        // The caller runs this on an IO dispatcher, so the toast is switched to the main thread.
        withContext(Dispatchers.Main) {
            ToastHelper.show(0, "图片添加失败：${e.message}")
        }
    } finally {
        // Without NonCancellable, a cancelled coroutine would throw here and the gc hint would
        // never run.
        withContext(NonCancellable) {
            System.gc()
        }
    }
}
