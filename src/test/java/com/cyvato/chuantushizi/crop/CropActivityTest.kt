package com.cyvato.chuantushizi.crop

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.core.app.ApplicationProvider
import app.camera.overlay.ScanType
import com.cyvato.chuantushizi.ui.module.crop.CropActivity
import com.cyvato.chuantushizi.ui.module.crop.CropImageView2
import com.cyvato.chuantushizi.ui.module.editor.EditorActivity
import com.luck.picture.lib.entity.LocalMedia
import me.pqpo.smartcropperlib.SmartCropper
import com.cyvato.chuantushizi.pdf.Screens
import com.cyvato.chuantushizi.pdf.useImageLoaderWithoutFade
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The crop screen: opened from the editor for the current page, or with an image path (the signature flow). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class CropActivityTest {
    @get:Rule
    val composeClock = com.cyvato.chuantushizi.ComposeClockRule()

    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private val screens = Screens()

    @Before
    fun imageLoaderWithoutFade() = useImageLoaderWithoutFade()

    @After
    fun closeScreens() = screens.close()

    /** The screen that opens the next one (starting an activity needs an activity). */
    private fun host() = screens.open(Activity::class.java)

    /** A 300x200 white picture with a 100x50 block of [color] at (30, 20). */
    private fun picture(name: String, color: Int): File {
        val bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply { drawColor(Color.WHITE) }
        // Pixels are set one by one, so the block's edges are exact, with no antialiasing.
        for (x in 30 until 130) for (y in 20 until 70) bitmap.setPixel(x, y, color)
        return File(app.cacheDir, "$name.png").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    /**
     * Waits while the app runs, its clock going on too: Robolectric's clock stands still otherwise, and the
     * editor's page (Coil, 100 ms crossfade) would keep redrawing, so Compose would never be idle.
     */
    private fun waitFor(what: () -> Boolean) =
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); what() }

    /** Lets [ms] of time pass, for the app's clock and its background work (the page loads, its crossfade ends). */
    private fun pass(ms: Int) {
        var n = 0
        // Each round sleeps 20 ms of real time while waitFor moves the looper 20 ms, so pass(1000)
        // takes 50 rounds.
        waitFor { Thread.sleep(20); ++n * 20 >= ms }
    }

    private fun openEditor(vararg pages: File): EditorActivity {
        EditorActivity.EditorStarter.start(host(), ScanType.OCR, ArrayList(pages.map { f -> LocalMedia().apply { path = f.path } }))
        val editor = screens.open(EditorActivity::class.java, shadowOf(app).nextStartedActivity)
        // Pages decode in the background, so bitmapList reaches the page count only once every
        // page is in.
        waitFor { editor.editorViewModel.bitmapList.size == pages.size }
        // A second more lets the page's crossfade end before anything is tapped.
        pass(1000)
        return editor
    }

    private fun openCrop(): CropActivity {
        val crop = screens.open(CropActivity::class.java, shadowOf(app).nextStartedActivity)
        // The crop view and its bitmap may be null until the screen has loaded the picture.
        waitFor { crop.cropImageView?.bitmap != null }
        return crop
    }

    /** Drags a corner of the crop view from [from] to [to] (bitmap pixels), as a finger would. */
    private fun drag(view: CropImageView2, from: Point, to: Point) {
        // Maps a bitmap point to view coordinates: the image matrix first, then the view's
        // padding.
        fun onView(p: Point) = floatArrayOf(p.x.toFloat(), p.y.toFloat()).also {
            android.graphics.Matrix(view.imageMatrix).apply { postTranslate(view.paddingLeft.toFloat(), view.paddingTop.toFloat()) }.mapPoints(it)
        }
        val a = onView(from)
        val b = onView(to)
        val t = SystemClock.uptimeMillis()
        // One pointer goes down, moves and lifts 50 ms apart, so the view takes it as a drag of
        // the corner.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a[0], a[1], 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, b[0], b[1], 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, b[0], b[1], 0))
    }

    @Test
    fun cropsTheEditorPageItCameFromAfterRotateResetAndACornerDrag() {
        val editor = openEditor(picture("p1", Color.BLUE), picture("p2", Color.RED))
        val vm = editor.editorViewModel
        val first = vm.bitmapList[0]
        // The page is set directly, so the crop screen must take the shown page and not the first.
        vm.currentPage = 1 // the pager shows the second page
        compose.onNodeWithText("裁切").performClick()
        val crop = openCrop()
        val state = crop.bitmapState

        // rotate left: 300x200 -> 200x300, the block's corner (30, 20) moves to (20, 300 - 30 - 1)
        compose.onNodeWithText("旋转").performClick()
        assertEquals(200, state.value.width)
        assertEquals(Color.RED, state.value.getPixel(20, 269))
        // reset turns back by the turns made (not by the page number): the picture stands as it came
        compose.onNodeWithText("复位").performClick()
        assertEquals(300, state.value.width)
        assertEquals(Color.RED, state.value.getPixel(30, 20))
        assertEquals(0, crop.rotation)
        // four left turns are a full turn
        repeat(4) { compose.onNodeWithText("旋转").performClick() }
        assertEquals(0, crop.rotation)
        assertEquals(Color.RED, state.value.getPixel(30, 20))

        compose.onNodeWithText("旋转").performClick()
        // Idle so the auto scan of the turned picture has placed the corners before they are read.
        shadowOf(Looper.getMainLooper()).idle()
        val view = crop.cropImageView!!
        // auto scan put the corners on the block, now at x 20..70, y 170..270 of the turned picture
        assertEquals(listOf(Point(20, 170), Point(70, 170), Point(70, 270), Point(20, 270)), view.cropPoints.toList())
        // both bottom corners dragged 30 px further down: 50 wide, 130 tall
        drag(view, Point(70, 270), Point(70, 300))
        drag(view, Point(20, 270), Point(20, 300))
        assertEquals(listOf(Point(20, 170), Point(70, 170), Point(70, 300), Point(20, 300)), view.cropPoints.toList())
        compose.onNodeWithText("OK").performClick()

        assertTrue(crop.isFinishing)
        // The first page is the very same object: only the shown page is replaced.
        assertSame(first, vm.bitmapList[0])
        assertEquals(50, vm.bitmapList[1].width)
        assertEquals(130, vm.bitmapList[1].height)
        // (25, 50) lies in the block, which covers y 0..100 of the crop that starts at y 170.
        assertEquals(Color.RED, vm.bitmapList[1].getPixel(25, 50))
        assertEquals(Color.WHITE, vm.bitmapList[1].getPixel(25, 120)) // below the block: the dragged-in part
        // the page now reads from the cropped JPEG written for it
        val saved = File(vm.bitmapListSource[1].path)
        assertTrue(saved.exists() && saved.name.endsWith(".jpg"))
    }

    @Test
    fun fullImageTakesTheWholePicture() {
        val vm = openEditor(picture("p", Color.BLUE)).editorViewModel
        compose.onNodeWithText("裁切").performClick()
        openCrop()
        // the bottom row is high enough for its buttons: their labels are laid out whole, not cut
        val layouts = mutableListOf<TextLayoutResult>()
        // useUnmergedTree reaches the Text node itself rather than the button it merges into; the
        // action fills the list with its layout.
        compose.onNodeWithText("全图", useUnmergedTree = true).performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(layouts) }
        assertFalse(layouts.single().didOverflowHeight)
        compose.onNodeWithText("全图").performClick()
        compose.onNodeWithText("裁剪").assertExists() // the button now offers the way back
        compose.onNodeWithText("OK").performClick()
        assertEquals(300, vm.bitmapList[0].width)
        assertEquals(200, vm.bitmapList[0].height)
    }

    @Test
    fun crossedCornersAreRefusedAndNothingIsSaved() {
        CropActivity.Launcher.start(host(), picture("sign", Color.BLACK).path)
        val crop = openCrop()
        val view = crop.cropImageView!!
        // an external picture starts with the whole image selected (no auto scan)
        assertEquals(listOf(Point(0, 0), Point(300, 0), Point(300, 200), Point(0, 200)), view.cropPoints.toList())
        // Corners out of order: the top-right and bottom-right are swapped, so two sides cross in
        // the middle.
        view.cropPoints = arrayOf(Point(0, 0), Point(300, 200), Point(300, 0), Point(0, 200)) // a bow tie
        compose.onNodeWithText("OK").performClick()
        // Idle so the posted toast has been shown.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("当前范围不能裁剪，请重新调整", ShadowToast.getTextOfLatestToast())
        assertFalse(crop.isFinishing)
        // A missing folder gives null from list(), which counts as empty.
        assertFalse(File(app.getExternalFilesDir(null), "Signs").list().orEmpty().isNotEmpty())
    }

    @Test
    fun scanFindsTheInkAndCropStraightensTheQuadrilateral() {
        val bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        for (x in 40 until 120) for (y in 20 until 60) bitmap.setPixel(x, y, Color.BLACK)
        // Corners clockwise from top-left; the right and bottom edges sit one past the last black
        // pixel.
        assertEquals(listOf(Point(40, 20), Point(120, 20), Point(120, 60), Point(40, 60)), SmartCropper.scan(bitmap).toList())
        // nothing stands out: the whole picture
        val blank = Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        // Index 2 is the bottom-right corner, here the picture's full size.
        assertEquals(Point(50, 40), SmartCropper.scan(blank)[2])

        // a trapezoid, top 80 wide, bottom 120 wide, slanted sides 44.7 long: out comes 120x44, the black part inside
        val out = SmartCropper.crop(bitmap, arrayOf(Point(40, 20), Point(120, 20), Point(140, 60), Point(20, 60)))
        // Here 120 is the bottom edge and 44 is sqrt(20² + 40²) = 44.7 cut down.
        assertEquals(120, out.width)
        assertEquals(44, out.height)
        assertEquals(Color.BLACK, out.getPixel(60, 5))
        assertNotEquals(Color.BLACK, out.getPixel(3, 37)) // the bottom-left corner lies outside the block
    }
}
