/*
 * Saves the signature bitmap for a captured photo on the IO dispatcher, then deletes the photo
 * file and closes the camera activity, strictly in that order.
 */
package com.cyvato.chuantushizi.ui.module.camera

import android.content.Context
import app.camera.overlay.SaveSignBitmapTask
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.lifecycleScope

class SaveImageCoroutine(private val activity: SignCameraActivity, private val context: Context, private val media: LocalMedia, private val file: File) {
    suspend operator fun invoke() {
        // 在 IO 线程处理图片并等待完成
        val job = activity.lifecycleScope.launch(Dispatchers.IO) {
            SaveSignBitmapTask(media, context).save()
        }
        // join suspends until the save job ends, so the file is deleted only after it completes or
        // is cancelled with the activity's lifecycle.
        job.join()
        file.delete()
        withContext(Dispatchers.Main) { activity.finish() }
    }
}
