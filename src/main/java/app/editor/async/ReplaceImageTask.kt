/*
 * Swaps one page of the editor for a newly picked image. The media's path is turned into a URI,
 * opened through the app's content resolver, decoded to a bitmap and passed through the model's
 * image filter. The media and the bitmap are then stored at the same index of the two lists, with
 * the current watermark text drawn on when one is set. Any exception is printed and shown as a
 * toast on the main thread.
 */
package app.editor.async

import android.graphics.BitmapFactory
import android.net.Uri
import app.manager.PathUtils
import app.manager.ToastHelper
import com.cyvato.chuantushizi.ScanKingApp
import com.cyvato.chuantushizi.ui.module.editor.EditorViewModel
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReplaceImageTask(
    private val media: LocalMedia,
    private val model: EditorViewModel,
    private val index: Int,
) {
    suspend fun run() {
        try {
            val path = media.availablePath
            val uri = Uri.parse(PathUtils.toUriString(path))
            val app = ScanKingApp.instance
            // If the resolver returns null, the let block is skipped, so neither list changes and
            // no toast appears.
            val inputStream = app.contentResolver.openInputStream(uri)
            
            inputStream?.let {
                // use closes the stream once decoding returns, whether or not it throws.
                var src = it.use { stream -> BitmapFactory.decodeStream(stream) }
                src = model.applyImageFilter(src)
                
                // The media list is written before the bitmap list, so an exception in
                // addWatermark leaves the new media next to the old bitmap.
                model.localMediaList[index] = media
                
                // Re-apply the current watermark, if any, to the replaced image
                val watermark = model.watermarkText
                model.bitmapList[index] = if (watermark != null) {
                    model.addWatermark(src, watermark)
                } else {
                    src
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // The toast is shown on the main dispatcher because run() may be called from any
            // dispatcher.
            withContext(Dispatchers.Main) {
                ReplaceImageErrorToast(e).run()
            }
        }
    }
    
    private class ReplaceImageErrorToast(
        private val e: Exception,
    ) {
        suspend fun run() {
            ToastHelper.show(0, "图片替换失败：${e.message}")
        }
    }
}
