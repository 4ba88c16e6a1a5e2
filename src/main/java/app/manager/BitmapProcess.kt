package app.manager

import android.graphics.Bitmap
import android.graphics.Color

/**
 * Makes a photographed signature transparent around the ink: light (paper) pixels become transparent, darker ones
 * keep their colour. Returns a new ARGB_8888 bitmap; the caller recycles it.
 */
fun processBitmap(bitmap: Bitmap): Bitmap {
    val width = bitmap.width
    val height = bitmap.height
    val pixels = IntArray(width * height)
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
    for (i in pixels.indices) {
        val p = pixels[i]
        // Integer luma with weights 299/587/114 (summing to 1000). For example, white gives 255
        // and pure red gives 76.
        val luminance = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000
        // Above 160 counts as paper. At 160 or below the pixel keeps its colour and alpha.
        if (luminance > 160) pixels[i] = Color.TRANSPARENT
    }
    return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
}
