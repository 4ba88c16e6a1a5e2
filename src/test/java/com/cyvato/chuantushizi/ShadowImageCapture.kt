package com.cyvato.chuantushizi

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import androidx.camera.core.ImageCapture
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import java.util.concurrent.Executor

/**
 * The camera is a device this host does not have: CameraX binds no camera under Robolectric, so no frame ever
 * arrives. This stand-in takes the one point where the app receives a captured frame, ImageCapture.takePicture
 * into a file, and writes a real JPEG there: a copy of [scene] when one is set (what the camera is pointed at),
 * else a drawn page of printed text. Then it reports the file as saved, as CameraX does, on the given executor.
 * Needs @GraphicsMode(NATIVE) for a real JPEG.
 */
@Implements(ImageCapture::class, isInAndroidSdk = false)
class ShadowImageCapture {
    @Implementation
    fun takePicture(
        options: ImageCapture.OutputFileOptions,
        executor: Executor,
        callback: ImageCapture.OnImageSavedCallback,
    ) {
        // Only file output is handled. Options built for a MediaStore Uri or an OutputStream have
        // no file, and the !! throws here.
        val file = options.file!!
        // Read once so the null check and the copy see the same value of the companion var.
        val scene = scene
        if (scene != null) scene.copyTo(file, overwrite = true) else drawPage(file)
        // Counted before the callback is queued, so the count already includes this shot when the
        // app hears of it.
        shots++
        executor.execute { callback.onImageSaved(ImageCapture.OutputFileResults(Uri.fromFile(file))) }
    }

    private fun drawPage(file: File) {
        val bitmap = Bitmap.createBitmap(1200, 1600, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; textSize = 64f }
        listOf("扫描王 Scan King", "Hello World", "2024 OCR TEST").forEachIndexed { i, line ->
            canvas.drawText(line, 100f, 300f + i * 160f, paint)
        }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    companion object {
        /** An image file the camera "sees"; null: a drawn page of text. */
        @JvmStatic
        var scene: File? = null

        /** Pictures taken since the start. */
        @JvmStatic
        var shots = 0
    }
}
