package app.camera.overlay

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.widget.Toast
import app.manager.FileHelper
import app.manager.PathUtils
import app.manager.ToastHelper
import com.cyvato.chuantushizi.ui.module.crop.CropActivity
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveSignBitmapTask(
    private val media: LocalMedia,
    private val context: Context
) {

    suspend fun save() {
        var outputStream: FileOutputStream ?= null
        var file: File ?= null
        try {
            val inputStream = context.contentResolver.openInputStream(Uri.parse(PathUtils.toUriString(media.availablePath)))
            var sourceBitmap = inputStream.use { BitmapFactory.decodeStream(it) }
            // 裁切
            val percent = 0.80f
            // Crop window is 80% of the width at a 2:1 aspect, centred; e.g. a 1000×1500 bitmap
            // gives 800×400 at x=100, y=550.
            var cropWidth = (sourceBitmap.width * percent).toInt()
            var cropHeight = (cropWidth * 0.5).toInt()
            var cropX = (sourceBitmap.width - cropWidth) / 2
            var cropY = (sourceBitmap.height - cropHeight) / 2
            // If the source is wider than twice its height, cropHeight exceeds the height, cropY goes
            // negative and createBitmap throws, which lands in the catch.
            sourceBitmap = Bitmap.createBitmap(sourceBitmap, cropX, cropY, cropWidth, cropHeight)
            // 缓存本地
            // Under its own prefix: within the same second an IMG_ name would be the photo's own file,
            // which SaveImageCoroutine deletes once this task is done.
            file = FileHelper.createFile(context, Environment.DIRECTORY_PICTURES, "SIGN", "jpg")
            outputStream = FileOutputStream(file)
            sourceBitmap.compress(Bitmap.CompressFormat.JPEG,100, outputStream)
            outputStream.flush()
            outputStream.close()
            // 启动裁剪
            if (file != null) {
                CropActivity.Launcher.start(context, file.absolutePath)
            }
        } catch (e: Exception) {
            // On any failure the partially written file is removed and the toast is posted on the
            // main thread, since this suspend function may run off it.
            e.printStackTrace()
            outputStream?.close()
            file?.delete()
            withContext(Dispatchers.Main) {
                ToastHelper.show(Toast.LENGTH_SHORT, "保存图片失败")
            }
        }
    }

}
