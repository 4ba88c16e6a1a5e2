/*
 * Drives CameraActivity under Robolectric with native graphics, and with ShadowImageCapture
 * standing in for CameraX capture. It covers the mode tabs, the flash and guide toggles, the
 * front-then-back ID-card flow, and the hand-off of a captured or gallery-picked image to
 * EditorActivity. setUp resets shared singletons through HomeFixture and clears the shadow's scene
 * before any screen opens. open keeps the ActivityController in screen so that close can pause,
 * stop and destroy it. nextStarted polls the app's started intents while idling the main looper,
 * because capture and compression finish after the tap returns.
 */
package com.cyvato.chuantushizi.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import androidx.camera.core.ImageCapture
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.camera.overlay.ScanType
import app.manager.AppPreferences
import com.cyvato.chuantushizi.ScanKingApp
import com.cyvato.chuantushizi.ShadowImageCapture
import com.cyvato.chuantushizi.ui.module.camera.CameraActivity
import com.cyvato.chuantushizi.ui.module.editor.EditorActivity
import com.luck.picture.lib.basic.PictureSelectorTransparentActivity
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/** The camera screen: mode tabs, flash and grid, the ID-card sides, a picture or a gallery pick on to the editor. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi", shadows = [ShadowImageCapture::class])
class CameraActivityTest {
    @get:Rule
    val composeClock = com.cyvato.chuantushizi.ComposeClockRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Started intents are read from this application's shadow, so screens started by the camera
     * screen or by the picker both show up here.
     */
    private val app = ApplicationProvider.getApplicationContext<ScanKingApp>()

    @Before
    fun setUp() {
        HomeFixture.reset(app)
        // Clearing ShadowImageCapture.scene keeps a value set by an earlier test out of this one.
        ShadowImageCapture.scene = null
        // Setting sc_open_guide to false starts the grid off, so flashAndGridToggle can see it
        // turn on.
        AppPreferences.put("sc_open_guide", false)
    }

    /**
     * Holds the controller of the last opened screen. It stays null when a test opened none, and
     * then close only idles.
     */
    private var screen: ActivityController<CameraActivity>? = null

    /**
     * The mode goes in the camera_type extra, the same key the editor intent is checked for.
     * setup() runs the activity through create, start and resume.
     */
    private fun open(mode: ScanType): CameraActivity = Robolectric.buildActivity(
        CameraActivity::class.java, Intent(app, CameraActivity::class.java).putExtra("camera_type", mode)
    ).setup().also { screen = it }.get()

    /**
     * Ends with the main looper run dry: a state write whose apply is still queued when a test ends leaves Compose's
     * main dispatcher waiting for a message that the next test never gets, and no later screen settles.
     */
    @After
    fun close() {
        shadowOf(Looper.getMainLooper()).idle()
        // The ?. chain skips teardown when no screen was opened. The second idle drains messages
        // posted by the teardown itself.
        screen?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun click(description: String) {
        compose.onNodeWithContentDescription(description).performClick()
        // Idling after the click applies the click's posted state changes before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The next screen of the app started, once the background work (compression) got there. */
    private fun nextStarted(): Intent {
        var intent: Intent? = null
        compose.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            intent = shadowOf(app).nextStartedActivity
            // Each round drains intents whose component is null, so implicit intents never count
            // as the next screen. The first explicit one ends the wait.
            while (intent != null && intent!!.component == null) intent = shadowOf(app).nextStartedActivity
            intent != null
        }
        // This line is reached only after waitUntil succeeded, because on a 10-second timeout
        // waitUntil throws first.
        return intent!!
    }

    /**
     * Uses the typed getParcelableArrayListExtra overload, available from API 33. The !! fails the
     * test if the editor intent lacks the images extra.
     */
    private fun images(editor: Intent): List<LocalMedia> =
        editor.getParcelableArrayListExtra("images", LocalMedia::class.java)!!

    @Test
    fun opensInTheHomeTilesModeAndTabsSwitchWithTheirCounts() {
        val camera = open(ScanType.Translate)
        assertEquals(ScanType.Translate, camera.viewModel.recognitionMode.value)
        // 0/3 means no uses yet against the limit of 3 that HomeFixture.serverLimits sets for
        // translate.
        compose.onNode(hasText("拍照翻译") and hasText("0/3")).assertExists() // the tab's count of today's uses
        compose.onNodeWithText("文件扫描").performClick()
        assertEquals(ScanType.ScanFile, camera.viewModel.recognitionMode.value)
    }

    @Test
    fun flashAndGridToggle() {
        val camera = open(ScanType.OCR)
        click("闪光灯")
        // Flash switches to FLASH_MODE_ON on the viewModel's ImageCapture. The grid toggle is also
        // persisted to sc_open_guide, which setUp had set to false.
        assertEquals(ImageCapture.FLASH_MODE_ON, camera.viewModel.imageCapture.flashMode)
        click("参考线")
        assertTrue(camera.viewModel.guideShown.value)
        assertTrue(AppPreferences.prefs.getBoolean("sc_open_guide", false))
    }

    @Test
    fun aPictureGoesToTheEditorInTheCamerasMode() {
        open(ScanType.OCR)
        click("拍照")
        val editor = nextStarted()
        assertEquals(EditorActivity::class.java.name, editor.component!!.className)
        assertEquals(ScanType.OCR, editor.getSerializableExtra("camera_type"))
        val picture = File(images(editor).single().availablePath)
        // The capture reaches the editor as exactly one LocalMedia, whose file must decode to a
        // width of 1200 pixels.
        assertEquals(1200, picture.inputStream().use { BitmapFactory.decodeStream(it) }.width)
    }

    @Test
    fun anIdCardNeedsTheFrontThenTheBack() {
        val camera = open(ScanType.ScanIDCard)
        assertFalse(camera.viewModel.hasFrontImage.value)
        // The first shutter only stores the front side. hasFrontImage must turn true while no
        // screen starts. The second shutter then starts the editor with both images.
        click("拍照")
        // The looper is idled inside the wait so the capture result posted to the main thread is
        // applied.
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); camera.viewModel.hasFrontImage.value }
        assertNull(shadowOf(app).nextStartedActivity)
        click("拍照")
        val editor = nextStarted()
        assertEquals(ScanType.ScanIDCard, editor.getSerializableExtra("camera_type"))
        assertEquals(2, images(editor).size)
    }

    @Test
    fun aGalleryPickGoesToTheEditorWithThatImage() {
        val page = File(app.cacheDir, "page.jpg")
        // A 600×800 JPEG in cacheDir serves as the picked file. READ_MEDIA_IMAGES is granted so
        // the gallery button is not blocked.
        page.outputStream().use { Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        open(ScanType.Translate)
        // PictureSelector drops a tap within 0.6 s of its last one, by a clock that starts again in each test
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        // Advancing the looper clock by a second also moves this tap past the 0.6 s window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        click("相册")
        val pickerIntent = shadowOf(app).nextStartedActivity
        assertEquals(PictureSelectorTransparentActivity::class.java.name, pickerIntent.component!!.className)
        // The picker is built by hand from its intent. Its ACTION_PICK request is then answered
        // through receiveResult with the file's URI, as the system gallery would answer it.
        val picker = Robolectric.buildActivity(PictureSelectorTransparentActivity::class.java, pickerIntent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val system = shadowOf(picker).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, system.action)
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, Intent().setData(Uri.fromFile(page)))
        val editor = nextStarted()
        assertEquals(EditorActivity::class.java.name, editor.component!!.className)
        assertEquals(ScanType.Translate, editor.getSerializableExtra("camera_type"))
        // The editor receives the picked file itself, so its availablePath ends in page.jpg.
        assertTrue(images(editor).single().availablePath.endsWith("page.jpg"))
    }
}
