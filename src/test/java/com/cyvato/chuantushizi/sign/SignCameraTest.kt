package com.cyvato.chuantushizi.sign

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.camera.overlay.ScanType
import com.cyvato.chuantushizi.ShadowImageCapture
import com.cyvato.chuantushizi.ui.module.camera.SignCameraActivity
import com.cyvato.chuantushizi.ui.module.crop.CropActivity
import com.cyvato.chuantushizi.ui.module.editor.EditorActivity
import com.luck.picture.lib.entity.LocalMedia
import com.cyvato.chuantushizi.pdf.Screens
import com.cyvato.chuantushizi.pdf.useImageLoaderWithoutFade
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/** The signature camera: take a picture of a signature, crop it, and find it saved in the editor's list. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi", shadows = [ShadowImageCapture::class])
class SignCameraTest {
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

    @After
    fun noScene() {
        // Cleared so that a later test's camera sees no leftover picture.
        ShadowImageCapture.scene = null
    }

    /**
     * Waits while the app runs, its clock going on too: Robolectric's clock stands still otherwise, and the
     * editor's page (Coil, 100 ms crossfade) would keep redrawing, so Compose would never be idle.
     */
    private fun waitFor(what: () -> Boolean) =
        compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); what() }

    /** Lets [ms] of time pass, for the app's clock and its background work (the page loads, its crossfade ends). */
    private fun pass(ms: Int) {
        var n = 0
        // Each poll also sleeps 20 ms of real time for background work. The loop ends after ms /
        // 20 polls: 1000 ms takes 50.
        waitFor { Thread.sleep(20); ++n * 20 >= ms }
    }

    @Test
    fun aPhotographedSignatureIsCroppedAndSavedAsATransparentPngInTheEditorsList() {
        // what the camera sees: white paper, a dark signature stroke in the middle
        val paper = Bitmap.createBitmap(800, 1000, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        // A 300 x 40 stroke centred at (400, 500).
        for (x in 250 until 550) for (y in 480 until 520) paper.setPixel(x, y, Color.rgb(20, 20, 60))
        ShadowImageCapture.scene = File(app.cacheDir, "paper.png").apply { outputStream().use { paper.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        // the editor is open on a scanned page (its signature list gets the new one)
        val page = File(app.cacheDir, "page.png").apply { outputStream().use { paper.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        EditorActivity.EditorStarter.start(host(), ScanType.ScanFile, arrayListOf(LocalMedia().apply { path = page.path }))
        // start only records the intent; the editor is opened from it here.
        val editor = screens.open(EditorActivity::class.java, shadowOf(app).nextStartedActivity)
        waitFor { editor.editorViewModel.bitmapList.size == 1 }
        // Lets the page load and its crossfade end before the camera covers it.
        pass(1000)

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val camera = screens.open(SignCameraActivity::class.java)
        compose.onNodeWithContentDescription("拍照").performClick()
        // the picture is cut to the 2:1 frame and handed to the crop screen
        var cropIntent: android.content.Intent? = null
        waitFor { cropIntent = shadowOf(app).nextStartedActivity; cropIntent != null }
        assertEquals(CropActivity::class.java.name, cropIntent!!.component!!.className)
        waitFor { camera.isFinishing }
        val crop = screens.open(CropActivity::class.java, cropIntent)
        waitFor { crop.cropImageView?.bitmap != null }
        // The 2:1 frame is 640 x 320, centred in 800 x 1000, so it spans x 80..720 and y 340..660.
        assertEquals(640, crop.bitmapState.value.width) // 80% of the 800 px width
        assertEquals(320, crop.bitmapState.value.height)
        compose.onNodeWithText("OK").performClick()

        waitFor { crop.isFinishing && editor.signViewModel.stateHolder.value != null }
        val (path, bitmap) = editor.signViewModel.stateHolder.value!!.single()
        assertTrue(File(path).parentFile!!.name == "Signs")
        val png = BitmapFactory.decodeFile(path)
        assertEquals(640, png.width)
        // (10, 10) is plain paper and must turn transparent. The stroke, moved into the crop,
        // spans x 170..470 and y 140..180, so it covers (320, 160).
        assertEquals(0, Color.alpha(png.getPixel(10, 10))) // the paper is gone
        assertEquals(255, Color.alpha(png.getPixel(320, 160))) // the ink stays
        assertEquals(png.width, bitmap.width)
    }
}
