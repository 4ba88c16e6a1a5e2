/*
 * Drives the editor activity under Robolectric to test its signature mode. Before each test a
 * logged-in VIP user and one saved signature PNG are set up, and afterwards the login is cleared.
 * Each test writes a page image to the cache, starts the editor through EditorStarter from a blank
 * host activity, waits until the page bitmap and the saved-signature state are loaded, then taps
 * 签名. The helpers advance the main looper while Compose waits, find the StickerView in the
 * window's view tree, and send raw touch sequences to it. The tests cover placing and dragging
 * then confirming, discarding, selection and removal, the nine-signature limit with long-press
 * delete, and the VIP gate.
 */
package com.cyvato.chuantushizi.sign

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import app.camera.overlay.ScanType
import app.manager.LoginManager
import com.cyvato.chuantushizi.network.data.UserInfo
import com.cyvato.chuantushizi.ui.module.editor.EditorActivity
import com.cyvato.chuantushizi.ui.module.vip.VipActivity
import com.luck.picture.lib.entity.LocalMedia
import com.xiaopo.flying.sticker.StickerView
import com.cyvato.chuantushizi.pdf.Screens
import com.cyvato.chuantushizi.pdf.useImageLoaderWithoutFade
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The editor's signature mode: saved signatures, placing them on the page, discarding and confirming. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class SignModeTest {
    @get:Rule
    val composeClock = com.cyvato.chuantushizi.ComposeClockRule()

    /**
     * An empty compose rule launches no activity itself; activities are opened through screens,
     * and this rule finds their compositions for the onNode queries.
     */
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
    /**
     * The saved signature's file, written in setup; tests compare it with the path in stateHolder
     * and check that a long press deletes it.
     */
    private lateinit var saved: File

    /**
     * A token plus a far-future VIP end time let the 签名 button open signature mode; the VIP test
     * overwrites userInfo with a past end time to hit the gate.
     */
    @Before
    fun vipWithOneSavedSignature() {
        LoginManager.loginToken = "Bearer test"
        LoginManager.userInfoLive.value = UserInfo(vipEndTime = "2099-01-01 00:00:00")
        // a saved signature as the crop screen writes it: a black stroke on a transparent 200x100 PNG
        val sign = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
        // Paints a 160x20 black bar (x 20..179, y 40..59) and leaves the rest of the freshly
        // created, all-zero bitmap transparent, so the bitmap's centre (100, 50) lies inside the
        // ink.
        for (x in 20 until 180) for (y in 40 until 60) sign.setPixel(x, y, Color.BLACK)
        // mkdirs makes the Signs folder first, because opening the output stream fails if the
        // parent directory is missing.
        saved = File(app.getExternalFilesDir(null), "Signs/SIGN_1").apply { parentFile!!.mkdirs() }
        // PNG keeps the alpha channel and is lossless, so the quality argument of 100 has no
        // effect here.
        saved.outputStream().use { sign.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Clears the login that setup wrote into LoginManager, so the next test does not start out as
     * this user.
     */
    @After
    fun signOut() {
        LoginManager.loginToken = null
        LoginManager.userInfoLive.value = null
    }

    /**
     * Waits while the app runs, its clock going on too: Robolectric's clock stands still otherwise, and the
     * editor's page (Coil, 100 ms crossfade) would keep redrawing, so Compose would never be idle.
     */
    private fun waitFor(what: () -> Boolean) =
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); what() }

    /** Lets [ms] of time pass, for the app's clock and its background work (the page loads, its crossfade ends). */
    private fun pass(ms: Int) {
        // Counts rounds of 20 ms, and each round sleeps 20 ms of real time while waitFor also
        // idles the looper for 20 ms; for ms = 1000 the check first passes on round 50 (50 * 20 =
        // 1000).
        var n = 0
        waitFor { Thread.sleep(20); ++n * 20 >= ms }
    }

    /** The editor on a white 300x400 page, in signature mode. */
    private fun openSignMode(): EditorActivity {
        // A 300x400 page, which gives the 0.75 width-to-height ratio that the confirm test checks
        // on the signed result.
        val page = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        val file = File(app.cacheDir, "page.png").apply { outputStream().use { page.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        // Under Robolectric the start is only recorded; the next line takes that intent from
        // nextStartedActivity and builds the editor from it.
        EditorActivity.EditorStarter.start(host(), ScanType.ScanFile, arrayListOf(LocalMedia().apply { path = file.path }))
        val editor = screens.open(EditorActivity::class.java, shadowOf(app).nextStartedActivity)
        // Waits for both the single page bitmap and a non-null stateHolder (the saved signatures),
        // so that the saved picture can show once the mode opens.
        waitFor { editor.editorViewModel.bitmapList.size == 1 && editor.signViewModel.stateHolder.value != null }
        pass(1000)
        compose.onNodeWithText("签名").performClick()
        // The StickerView appears in the window once signature mode is open, so its presence marks
        // the mode as ready.
        waitFor { stickerView(editor) != null }
        return editor
    }

    private fun stickerView(editor: EditorActivity): StickerView? {
        // Searches depth-first, checking each view before its children in index order, and returns
        // the first StickerView found; a plain View that is not one gives null.
        fun find(v: View): StickerView? = v as? StickerView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(editor.window.decorView)
    }

    /**
     * The DOWN, MOVE and UP events share the down time t and are 50 ms apart. A single MOVE jumps
     * straight to the target, and when the target equals the start no MOVE is sent, so the pair
     * reads as a tap.
     */
    private fun touch(view: View, x: Float, y: Float, toX: Float = x, toY: Float = y) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        if (toX != x || toY != y) view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, toY, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0))
        // Runs the work the touch posted to the main looper without moving the clock, so callers
        // see the result at once.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Taps the saved picture, then waits until the view's sticker count matches the view model's
     * elements, so the view and the model agree before the caller looks at either.
     */
    private fun placeSavedSignature(editor: EditorActivity): StickerView {
        // the picture shows (and is described) once loaded
        waitFor { compose.onAllNodesWithContentDescription("已保存的签名").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("已保存的签名").performClick()
        val view = stickerView(editor)!!
        waitFor { view.stickerCount == editor.signViewModel.elements.value.size }
        return view
    }

    /**
     * Clicks a button of the most recent dialog; the cast fails if that dialog is not an androidx
     * AlertDialog.
     */
    private fun answer(button: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun placeMoveAndConfirmDrawsTheSignatureIntoThePage() {
        val editor = openSignMode()
        val page = editor.editorViewModel.bitmapList[0]
        val view = placeSavedSignature(editor)
        val sticker = view.stickers.single()
        // The sticker's centre in view coordinates, which are the same coordinates touch()
        // dispatches in.
        val from = sticker.mappedCenterPoint
        // drag it 200 px down
        touch(view, from.x, from.y, from.x, from.y + 200)
        val to = sticker.mappedCenterPoint
        // A 1 px tolerance: the drag must move the sticker by the full 200 px.
        assertEquals(from.y + 200, to.y, 1f)

        compose.onNodeWithText("完成").performClick()
        waitFor { !editor.editorViewModel.showSignPage.value }
        val signed = editor.editorViewModel.bitmapList[0]
        // Confirming replaces the page with a new bitmap rather than drawing into the old one.
        assertTrue(signed !== page)
        assertEquals(0.75f, signed.width.toFloat() / signed.height, 0.01f) // the page, not the screen around it
        // the page sits centred in the view: the ink is where the signature was dropped, not where it was placed
        val left = (view.width - signed.width) / 2
        val top = (view.height - signed.height) / 2
        // Below 100 means dark: the sticker's centre falls on the black bar, so ink is expected
        // where the sticker ended up. At the start point the page must still read above 200, which
        // is near white.
        assertTrue(luminance(signed.getPixel(to.x.toInt() - left, to.y.toInt() - top)) < 100)
        assertTrue(luminance(signed.getPixel(from.x.toInt() - left, from.y.toInt() - top)) > 200)
        assertTrue(editor.signViewModel.elements.value.isEmpty())
        assertTrue(editor.editorViewModel.isPreviewReady)
    }

    @Test
    fun discardDropsThePlacedSignaturesButKeepsTheSavedOnes() {
        val editor = openSignMode()
        val page = editor.editorViewModel.bitmapList[0]
        placeSavedSignature(editor)
        // the top bar's 取消 (the closed drawer below the screen has one too)
        val cancels = compose.onAllNodesWithText("取消")
        // Takes the matching node with the smallest top in root coordinates; withIndex keeps its
        // position so the same node is clicked from the list.
        cancels[cancels.fetchSemanticsNodes().withIndex().minBy { it.value.boundsInRoot.top }.index].performClick()
        answer(DialogInterface.BUTTON_POSITIVE) // 放弃修改
        assertFalse(editor.editorViewModel.showSignPage.value)
        assertTrue(editor.signViewModel.elements.value.isEmpty())
        // The saved entries are pairs whose first item is the file path; the one saved signature
        // survives the discard.
        assertEquals(saved.path, editor.signViewModel.stateHolder.value!!.single().first)
        // Discarding keeps the very same page bitmap instance.
        assertSame(page, editor.editorViewModel.bitmapList[0])
    }

    @Test
    fun tapTogglesTheSelectionAndTheCloseIconRemovesThePlacedOne() {
        val editor = openSignMode()
        val view = placeSavedSignature(editor)
        val first = view.stickers.single()
        val start = first.mappedCenterPoint
        // Moves the first sticker 300 px down so that the next one, placed in the middle, does not
        // overlap it.
        touch(view, start.x, start.y, start.x, start.y + 300) // moved aside
        placeSavedSignature(editor) // the new one lands in the middle, selected
        assertEquals(2, view.stickerCount)
        assertSame(view.stickers[1], view.handlingSticker)
        // a tap beside the signatures clears the selection, a tap on one selects it
        touch(view, 5f, 5f)
        assertNull(view.handlingSticker)
        val c = first.mappedCenterPoint
        touch(view, c.x, c.y)
        assertSame(first, view.handlingSticker)
        // the close icon sits on its left-top corner
        val corner = floatArrayOf(0f, 0f).also { first.matrix.mapPoints(it) }
        touch(view, corner[0], corner[1])
        assertEquals(1, view.stickerCount)
        // The second sticker remains, and it is the same object in the view and in the view model.
        assertEquals(listOf(view.stickers[0]), editor.signViewModel.elements.value)
    }

    @Test
    fun atMostNineSignaturesAndALongPressDeletesTheSavedFile() {
        val editor = openSignMode()
        placeSavedSignature(editor)
        // Together with the first placement this makes 10 taps; only 9 are kept, and the tenth is
        // refused with a toast.
        repeat(9) { compose.onNodeWithContentDescription("已保存的签名").performClick() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(9, editor.signViewModel.elements.value.size)
        assertEquals("最多只能添加9个签名", ShadowToast.getTextOfLatestToast())

        compose.onNodeWithContentDescription("已保存的签名").performTouchInput { longClick() }
        answer(DialogInterface.BUTTON_POSITIVE) // 删除
        assertFalse(saved.exists())
        // After the only saved signature is deleted, stateHolder becomes null rather than an empty
        // list.
        assertNull(editor.signViewModel.stateHolder.value)
        assertEquals(9, editor.signViewModel.elements.value.size) // placed ones stay
    }

    @Test
    fun withoutVipTheSignatureModeSendsToVip() {
        LoginManager.userInfoLive.value = UserInfo(vipEndTime = "2000-01-01 00:00:00")
        val page = File(app.cacheDir, "p.png").apply {
            // A blank 30x40 page; its content plays no part in this test.
            outputStream().use { Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        EditorActivity.EditorStarter.start(host(), ScanType.ScanFile, arrayListOf(LocalMedia().apply { path = page.path }))
        val editor = screens.open(EditorActivity::class.java, shadowOf(app).nextStartedActivity)
        // Waits only for the page, since the gate fires before any saved signatures are needed.
        waitFor { editor.editorViewModel.bitmapList.size == 1 }
        pass(1000)
        compose.onNodeWithText("签名").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("此功能需要开通VIP才可使用", ShadowToast.getTextOfLatestToast())
        assertEquals(VipActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertFalse(editor.editorViewModel.showSignPage.value)
    }

    /**
     * Integer weighted sum of the channels (299, 587, 114 per 1000), ignoring alpha: black gives
     * 0, white gives 255 * 1000 / 1000 = 255, and a fully transparent pixel reads as 0.
     */
    private fun luminance(c: Int) = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000
}
