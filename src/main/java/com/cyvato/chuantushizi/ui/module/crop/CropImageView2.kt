/*
 * Corners live in bitmap pixels; drawMatrix maps them to view coordinates for drawing and
 * hit-testing, and its inverse maps a dragging finger back to the bitmap. onTouchEvent sets
 * draggingIndex on ACTION_DOWN and clears it on UP or CANCEL, and onDraw reads it to decide on the
 * guide lines. A new bitmap resets the corners in setImageBitmap, so setImageToCrop applies the
 * scan after that call. setAutoScanEnable only matters for the next setImageToCrop.
 */
package com.cyvato.chuantushizi.ui.module.crop

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import me.pqpo.smartcropperlib.SmartCropper

/**
 * Crop view of the crop screen (root of layout_washmark_crop): shows the bitmap fitted in the view
 * and a quadrilateral whose four corners (left-top, right-top, right-bottom, left-bottom, in bitmap
 * pixels) the user drags. With auto scan on, [setImageToCrop] starts from the corners that
 * [SmartCropper.scan] finds; otherwise from the whole image.
 */
class CropImageView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ImageView(context, attrs, defStyleAttr) {

    /** The shown bitmap; null until an image is set. */
    var bitmap: Bitmap? = null
        /**
         * Changed only through setImageBitmap, which keeps it in step with the ImageView's
         * drawable.
         */
        private set

    /** Corners in bitmap pixels (on pixel edges, 0..width, 0..height): left-top, right-top, right-bottom, left-bottom. */
    var cropPoints: Array<Point> = arrayOf(Point(), Point(), Point(), Point())
        set(value) {
            // Replacing the array redraws; corners changed in place, as ACTION_MOVE does, need
            // their own invalidate.
            field = value
            invalidate()
        }

    /** Draws the thirds guide lines also when no corner is being dragged. */
    var drawGuideLineWhileIdle = true

    private var autoScan = true
    /**
     * -1 when no corner is held, else the index into cropPoints of the corner under the finger.
     */
    private var draggingIndex = -1

    private val density = resources.displayMetrics.density
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FF2196F3")
        style = Paint.Style.STROKE
        strokeWidth = 2f * density
    }
    private val guidePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#B3FFFFFF")
        style = Paint.Style.STROKE
        strokeWidth = 1f * density
    }
    private val cornerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
    }
    private val cornerStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FF2196F3")
        style = Paint.Style.STROKE
        strokeWidth = 2f * density
    }
    private val maskPaint = Paint().apply { color = Color.parseColor("#66000000") }
    private val cornerRadius = 8f * density
    /**
     * A touch grabs a corner within this distance, which is wider than the drawn 8 dp disc so the
     * corner is easy to hit.
     */
    private val touchRadius = 28f * density

    init {
        scaleType = ScaleType.FIT_CENTER
    }

    fun setAutoScanEnable(enable: Boolean) {
        autoScan = enable
    }

    /** Shows [bmp] and places the corners: found by auto scan when enabled, else the whole image. */
    fun setImageToCrop(bmp: Bitmap?) {
        // Sets bitmap and resets the corners to the full image first; with null the view is
        // cleared and the old corners stay.
        setImageBitmap(bmp)
        if (bmp == null) return
        cropPoints = if (autoScan) SmartCropper.scan(bmp) else fullImagePoints(bmp)
    }

    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        // Identity check: setting the same bitmap again keeps the user's corners instead of
        // resetting them.
        if (bitmap !== bm) {
            bitmap = bm
            if (bm != null) cropPoints = fullImagePoints(bm)
        }
    }

    /** Selects the whole image. */
    fun selectFullImage() {
        val bmp = bitmap ?: return
        cropPoints = fullImagePoints(bmp)
    }

    /**
     * Corners sit on pixel edges, so a 1000x800 bitmap gives (0,0), (1000,0), (1000,800), (0,800).
     */
    private fun fullImagePoints(bmp: Bitmap): Array<Point> {
        val r = bmp.width
        val b = bmp.height
        return arrayOf(Point(0, 0), Point(r, 0), Point(r, b), Point(0, b))
    }

    /** Bitmap-to-view matrix: the ImageView's image matrix shifted by the padding. */
    private fun drawMatrix(): Matrix {
        val m = Matrix(imageMatrix)
        m.postTranslate(paddingLeft.toFloat(), paddingTop.toFloat())
        return m
    }

    private fun viewPoints(): FloatArray {
        // Flat x,y pairs as mapPoints expects: corner i sits at indices i*2 and i*2+1.
        val pts = FloatArray(8)
        cropPoints.forEachIndexed { i, p ->
            pts[i * 2] = p.x.toFloat()
            pts[i * 2 + 1] = p.y.toFloat()
        }
        drawMatrix().mapPoints(pts)
        return pts
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bmp = bitmap ?: return
        if (!checkPoints(cropPoints)) return
        val pts = viewPoints()

        val quad = Path().apply {
            moveTo(pts[0], pts[1])
            lineTo(pts[2], pts[3])
            lineTo(pts[4], pts[5])
            lineTo(pts[6], pts[7])
            close()
        }
        // dim the image outside the selection
        val imageRect = floatArrayOf(0f, 0f, bmp.width.toFloat(), bmp.height.toFloat())
        drawMatrix().mapPoints(imageRect)
        val mask = Path().apply {
            // EVEN_ODD leaves the overlap of the image rectangle and the quadrilateral unfilled,
            // so only the area outside the selection is dimmed.
            fillType = Path.FillType.EVEN_ODD
            addRect(imageRect[0], imageRect[1], imageRect[2], imageRect[3], Path.Direction.CW)
            addPath(quad)
        }
        canvas.drawPath(mask, maskPaint)

        if (draggingIndex >= 0 || drawGuideLineWhileIdle) {
            // thirds of the quadrilateral, from edge to opposite edge
            for (k in 1..2) {
                // t is 1/3 and then 2/3; each line joins the points at the same fraction along two
                // opposite edges, e.g. x = 100 and 200 for a 300-wide rectangle.
                val t = k / 3f
                canvas.drawLine(
                    lerp(pts[0], pts[2], t), lerp(pts[1], pts[3], t),
                    lerp(pts[6], pts[4], t), lerp(pts[7], pts[5], t), guidePaint
                )
                canvas.drawLine(
                    lerp(pts[0], pts[6], t), lerp(pts[1], pts[7], t),
                    lerp(pts[2], pts[4], t), lerp(pts[3], pts[5], t), guidePaint
                )
            }
        }
        canvas.drawPath(quad, linePaint)
        for (i in 0 until 4) {
            canvas.drawCircle(pts[i * 2], pts[i * 2 + 1], cornerRadius, cornerPaint)
            canvas.drawCircle(pts[i * 2], pts[i * 2 + 1], cornerRadius, cornerStrokePaint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val bmp = bitmap ?: return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val pts = viewPoints()
                var nearest = -1
                // Squared distances avoid a square root; starting at touchRadius² admits only
                // corners within reach, and <= lets a later corner win a tie.
                var best = touchRadius * touchRadius
                for (i in 0 until 4) {
                    val dx = pts[i * 2] - event.x
                    val dy = pts[i * 2 + 1] - event.y
                    val d = dx * dx + dy * dy
                    if (d <= best) {
                        best = d
                        nearest = i
                    }
                }
                draggingIndex = nearest
                // Returning false on ACTION_DOWN means the rest of this gesture is not delivered
                // here.
                if (nearest < 0) return false
                parent?.requestDisallowInterceptTouchEvent(true)
                invalidate()
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                if (draggingIndex < 0) return false
                val inverse = Matrix()
                // A singular matrix cannot map the finger back; the event is still consumed and
                // the corner stays.
                if (!drawMatrix().invert(inverse)) return true
                val p = floatArrayOf(event.x, event.y)
                inverse.mapPoints(p)
                // Rounded to whole pixels and clamped to the image, e.g. a finger left of the
                // image that maps to x = -12 gives 0.
                val x = Math.round(p[0]).coerceIn(0, bmp.width)
                val y = Math.round(p[1]).coerceIn(0, bmp.height)
                cropPoints[draggingIndex].set(x, y)
                invalidate()
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (draggingIndex < 0) return false
                draggingIndex = -1
                parent?.requestDisallowInterceptTouchEvent(false)
                invalidate()
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Linear interpolation: a = 0, b = 300, t = 1/3 gives 100.
     */
    private fun lerp(a: Float, b: Float, t: Float) = a + (b - a) * t

    companion object {
        /** Four non-null corners. */
        @JvmStatic
        fun checkPoints(points: Array<Point>?): Boolean {
            // False for null or any size but four, which onDraw treats as nothing to draw.
            return points != null && points.size == 4 && points.all { it != null }
        }

        /** Which side of the line p1-p2 the point p lies on (the sign), 0 when on the line. */
        @JvmStatic
        fun pointSideLine(lineP1: Point, lineP2: Point, point: Point): Long {
            return pointSideLineAt(lineP1, lineP2, point.x, point.y)
        }

        @JvmStatic
        fun pointSideLineAt(lineP1: Point, lineP2: Point, x: Int, y: Int): Long {
            // Longs so the coordinate products cannot overflow Int; the result is a cross product,
            // e.g. line (0,0)-(10,0) with point (5,3) gives 5·0 - 3·10 = -30, and point (5,-3)
            // gives 30.
            val x1 = lineP1.x.toLong()
            val y1 = lineP1.y.toLong()
            val x2 = lineP2.x.toLong()
            val y2 = lineP2.y.toLong()
            return (x - x1) * (y2 - y1) - (y - y1) * (x2 - x1)
        }
    }
}
