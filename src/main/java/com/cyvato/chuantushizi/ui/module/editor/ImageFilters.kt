/*
 * Gray and colour filters draw through a ColorMatrix onto a blank bitmap; binary and sharpen read
 * the pixels into an IntArray, compute each pixel in integer steps and build the result from that
 * array.
 */
package com.cyvato.chuantushizi.ui.module.editor

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint

/*
 * Bitmap filters for the scan editor. Each returns a new ARGB_8888 bitmap and leaves its input as
 * it is.
 */

private fun Bitmap.withColorMatrix(matrix: ColorMatrix): Bitmap {
    // Same size as the input; the colour filter applies the matrix to every pixel as it is drawn.
    val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val paint = Paint(Paint.FILTER_BITMAP_FLAG).apply { colorFilter = ColorMatrixColorFilter(matrix) }
    Canvas(result).drawBitmap(this, 0f, 0f, paint)
    return result
}

private fun luminance(pixel: Int): Int {
    val r = (pixel shr 16) and 0xFF
    val g = (pixel shr 8) and 0xFF
    val b = pixel and 0xFF
    // Weights sum to 1000, which keeps the result in 0..255: white gives 255000 / 1000 = 255.
    // Alpha is ignored.
    return (r * 299 + g * 587 + b * 114) / 1000
}

/** Grayscale: saturation 0. */
fun applyFilterGray(bitmap: Bitmap): Bitmap =
    bitmap.withColorMatrix(ColorMatrix().apply { setSaturation(0f) })

/** Colour enhancement: stronger saturation and contrast, so faded paper looks clean. */
fun applyFilterColor(bitmap: Bitmap): Bitmap {
    val contrast = 1.25f
    // The offset keeps mid-gray fixed: 128 × 1.25 - 32 = 128, while 200 becomes 218.
    val offset = 128f * (1f - contrast)
    val matrix = ColorMatrix().apply { setSaturation(1.3f) }
    // postConcat applies the contrast after the saturation.
    matrix.postConcat(
        ColorMatrix(
            floatArrayOf(
                contrast, 0f, 0f, 0f, offset,
                0f, contrast, 0f, 0f, offset,
                0f, 0f, contrast, 0f, offset,
                0f, 0f, 0f, 1f, 0f
            )
        )
    )
    return bitmap.withColorMatrix(matrix)
}

/** Black and white: each pixel's luminance against Otsu's threshold for the whole image. */
fun applyFilterBinary(bitmap: Bitmap): Bitmap {
    val width = bitmap.width
    val height = bitmap.height
    val pixels = IntArray(width * height)
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
    val histogram = IntArray(256)
    for (i in pixels.indices) {
        val l = luminance(pixels[i])
        // The pixel array is reused to hold the luminance values.
        pixels[i] = l
        histogram[l]++
    }
    val total = pixels.size.toDouble()
    var sumAll = 0.0
    for (i in 0..255) sumAll += i * histogram[i].toDouble()
    var sumBack = 0.0
    var weightBack = 0.0
    var bestVariance = -1.0
    // Kept when no split exists: an image whose pixels all have luminance 200 breaks at t = 200
    // and turns fully white.
    var threshold = 128
    // Each t splits the levels into back (<= t) and fore (> t); the unnormalised between-class
    // variance picks the best split.
    for (t in 0..255) {
        weightBack += histogram[t]
        if (weightBack == 0.0) continue
        val weightFore = total - weightBack
        if (weightFore == 0.0) break
        sumBack += t * histogram[t].toDouble()
        val meanBack = sumBack / weightBack
        val meanFore = (sumAll - sumBack) / weightFore
        val variance = weightBack * weightFore * (meanBack - meanFore) * (meanBack - meanFore)
        // Strict > keeps the lowest t on ties.
        if (variance > bestVariance) {
            bestVariance = variance
            threshold = t
        }
    }
    for (i in pixels.indices) {
        pixels[i] = if (pixels[i] > threshold) 0xFFFFFFFF.toInt() else 0xFF000000.toInt()
    }
    return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
}

/** Sharpen: 3x3 kernel (centre 5, the four neighbours -1); the border pixels are kept. */
fun applyFilterSharpen(bitmap: Bitmap): Bitmap {
    val width = bitmap.width
    val height = bitmap.height
    val src = IntArray(width * height)
    bitmap.getPixels(src, 0, width, 0, 0, width, height)
    // A copy, so border pixels keep their values and every read sees the unsharpened source.
    val out = src.copyOf()
    for (y in 1 until height - 1) {
        for (x in 1 until width - 1) {
            val i = y * width + x
            val c = src[i]
            val up = src[i - width]
            val down = src[i + width]
            val left = src[i - 1]
            val right = src[i + 1]
            fun channel(shift: Int): Int {
                // Kernel weights sum to 1, so flat areas stay as they are: centre 120 with
                // neighbours of 100 gives 600 - 400 = 200, and the result is clamped to 0..255.
                val v = 5 * ((c shr shift) and 0xFF) - ((up shr shift) and 0xFF) - ((down shr shift) and 0xFF) -
                    ((left shr shift) and 0xFF) - ((right shr shift) and 0xFF)
                return v.coerceIn(0, 255)
            }
            // Alpha comes from the centre pixel unchanged.
            out[i] = (c and 0xFF000000.toInt()) or (channel(16) shl 16) or (channel(8) shl 8) or channel(0)
        }
    }
    return Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888)
}
