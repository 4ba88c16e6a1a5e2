/*
 * Runs processBitmap off the main thread, saves the result as a PNG in a Signs folder under the
 * app's external files directory, posts true to the sign refresh LiveData, then finishes the crop
 * activity on Main; on any exception it cleans up and shows a toast instead.
 */
package app.editor.async

import android.graphics.Bitmap
import app.manager.LiveDataBus
import app.manager.ToastHelper
import app.manager.processBitmap
import com.cyvato.chuantushizi.R
import com.cyvato.chuantushizi.ui.module.crop.CropActivity
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 生成签名文件
 * */
class GenerateSignFileCoroutine(private val sourceBitmap: Bitmap, private val activity: CropActivity) {

    suspend operator fun invoke() {
        val bitmapFinal = withContext(Dispatchers.Default) {
            processBitmap(sourceBitmap)
        }

        var fileOutputStream: FileOutputStream? = null
        var tempFile: File? = null
        try {
            val path = "${activity.getExternalFilesDir(null)?.canonicalPath}" +
                    "${File.separator}Signs"
            File(path).mkdirs()
            // The name is SIGN_ plus the current time in the file_time_format resource pattern, so
            // two saves in the same formatted instant share one name.
            val prefix = "${path}${File.separator}SIGN_" +
                    SimpleDateFormat(activity.getString(R.string.file_time_format),
                        Locale.getDefault()
                    ).format(System.currentTimeMillis())
            tempFile = File("$prefix.png")
            fileOutputStream = FileOutputStream(tempFile)

            bitmapFinal.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
            fileOutputStream.flush()
            fileOutputStream.close()
            bitmapFinal.recycle()
            // Data is written to prefix.png, then renamed to the bare prefix, so the final file
            // has no extension.
            tempFile.renameTo(File(prefix))
            LiveDataBus.getRefreshSignLiveData().postValue(true)

            withContext(Dispatchers.Main) {
                activity.finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Cleanup closes the stream and deletes the partial file before telling the user on
            // Main.
            fileOutputStream?.close()
            tempFile?.delete()
            bitmapFinal.recycle()
            withContext(Dispatchers.Main) {
                ToastHelper.show(0, "保存签名失败")
                activity.finish()
            }
        }

    }

}
