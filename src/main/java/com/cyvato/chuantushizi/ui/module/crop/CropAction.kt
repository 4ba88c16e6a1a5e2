/*
 * Confirms the crop: reads the four corner points from the activity's crop view, rejects shapes
 * that fail the diagonal test, crops the bitmap to those corners with SmartCropper, then either
 * stores the result back into the editor's page at index and closes, or, when an image path was
 * given, hands the result to GenerateSignFileCoroutine on the IO dispatcher.
 */
package com.cyvato.chuantushizi.ui.module.crop

import android.graphics.Bitmap
import android.graphics.Point
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.cyvato.chuantushizi.ui.module.editor.EditorActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.manager.ToastHelper
import me.pqpo.smartcropperlib.SmartCropper
import app.editor.async.GenerateSignFileCoroutine

class CropAction(
    private val activity: CropActivity,
    private val imagePath: String?,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        var result: Bitmap? = null
        // Stays false unless both diagonal tests pass, so any failed check, including points
        // rejected by checkPoints, ends in the rejection below.
        var isCross = false

        val view = activity.cropImageView
        if (view == null) {
            ToastHelper.show(Toast.LENGTH_SHORT, "当前范围不能裁剪，请重新调整")
            return
        }

        val corners: Array<Point> = view.cropPoints

        if (CropImageView2.checkPoints(corners)) {
            val p0: Point = corners[0]
            val p1: Point = corners[1]
            val p2: Point = corners[2]
            val p3: Point = corners[3]

            // k0 and k1 rate p3 and p1 against the line p0 to p2; their product is negative only
            // when the two values have opposite signs.
            val k0 =
                CropImageView2.pointSideLine(
                    p0,
                    p2,
                    p3,
                )
            val k1 =
                CropImageView2.pointSideLine(
                    p0,
                    p2,
                    p1,
                )

            // Both diagonals must separate the other two corners, i.e. the quadrilateral is convex
            if (k0 * k1 < 0) {
                // The other diagonal, p3 to p1, must likewise split p0 and p2; p0 is passed by its
                // coordinates and p2 as a Point.
                isCross =
                    CropImageView2.pointSideLineAt(
                        p3,
                        p1,
                        p0.x,
                        p0.y,
                    ) * CropImageView2.pointSideLine(
                        p3,
                        p1,
                        p2,
                    ) < 0
            }
        }

        if (!isCross) {
            ToastHelper.show(Toast.LENGTH_SHORT, "当前范围不能裁剪，请重新调整")
            return
        }

        if (CropImageView2.checkPoints(corners)) {
            result =
                view.bitmap?.let { bitmap ->
                    SmartCropper.crop(bitmap, corners)
                }
        }

        // Null when the view has no bitmap; then nothing happens and the screen stays open.
        if (result != null) {
            val resultBitmap: Bitmap = result
            // No path means the bitmap came from the editor, so the cropped page replaces the one
            // at index.
            if (imagePath == null) {
                EditorActivity.instance?.editorViewModel?.apply {
                    saveBitmapAt(
                        index,
                        resultBitmap,
                        true,
                    )
                }
                activity.finish()
                return
            }

            // This branch leaves the activity open; the coroutine runs off the main thread with
            // the activity as its context.
            activity.lifecycleScope.launch(Dispatchers.IO) {
                GenerateSignFileCoroutine(resultBitmap, activity)()
            }
        }
    }
}
