/*
 * Runs the View-based main, analyse and feedback screens under Robolectric with native graphics,
 * talking to the server at the app's base_url string. Before each test the recommended-app flow,
 * ScanKingApp.adNumber and the recorded toasts are reset. waitUntil advances the main looper's
 * clock in 100 ms steps and sleeps for real between polls, so network threads can answer. page()
 * renders text lines into a PNG for the analyse screen to recognise. The tests cover the
 * recommended-app dialog, language choice, double back to exit, recognise and copy or share,
 * camera capture, drawer links and feedback.
 */
package com.cyvato.chuantushizi.view

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.agreement.AgreementType
import app.manager.AppPreferences
import com.cyvato.chuantushizi.R
import com.cyvato.chuantushizi.ScanKingApp
import com.cyvato.chuantushizi.http.getRecommendAppFlow
import com.cyvato.chuantushizi.ui.module.web.WebActivity
import com.cyvato.chuantushizi.view.analyse.AnalyseImgAct
import com.cyvato.chuantushizi.view.feedback.FeedbackAct
import com.cyvato.chuantushizi.view.main.MainActivity
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL
import java.time.Duration

/** The older View-based screens (package view), started by intent, against the stand-in server (stubs/server). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OldScreensTest {
    private val app = ApplicationProvider.getApplicationContext<ScanKingApp>()

    @Before
    fun reset() {
        // Clears any recommended app left by an earlier test, so the main screen's dialog comes
        // only from this test's own fetch.
        getRecommendAppFlow().value = null
        ScanKingApp.adNumber = 0
        ShadowToast.reset()
    }

    /** Runs the main thread (its clock too) until [done], at most 20 s. */
    private fun waitUntil(done: () -> Boolean) {
        // A wall-clock deadline of 20 s; passing it fails the test with "timed out".
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            // The virtual 100 ms step runs delayed main-thread work, and the 50 ms real sleep
            // gives background threads time to deliver their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    private fun page(vararg lines: String): File {
        // 1000 px wide and 200 + 150 per line tall, so two lines give a 1000x500 image.
        val bitmap = Bitmap.createBitmap(1000, 200 + 150 * lines.size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; textSize = 80f }
        // Text of size 80 starts at x = 60, with baselines at 150, 300 and so on, 150 px apart.
        lines.forEachIndexed { i, line -> canvas.drawText(line, 60f, 150f + 150 * i, paint) }
        // The same file name is used on every call, so each page overwrites the last.
        return File(app.cacheDir, "page.png").also { f -> f.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    @Test
    fun mainScreenOpensAndOffersTheServersRecommendedApp() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals("选择图片", activity.findViewById<TextView>(R.id.tv_btn_img).text)
        assertEquals("拍照", activity.findViewById<TextView>(R.id.tv_btn_camera).text)
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("扫描王", dialog.findViewById<TextView>(R.id.tv_app_title).text)
        dialog.findViewById<Button>(R.id.btn_app_action).performClick()
        // The action opens the app-market details page for the package id.
        assertEquals("market://details?id=com.cyvato.chuantushizi", shadowOf(app).nextStartedActivity.dataString)
        // A phone without an app market: the tap does nothing and the app keeps running.
        shadowOf(app).checkActivities(true)
        dialog.findViewById<Button>(R.id.btn_app_action).performClick()
    }

    @Test
    fun languageChosenInTheDrawerIsStored() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.menu_item_language, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_lang)
        // The RecyclerView creates its row views only after measure and layout; before that
        // childCount is 0.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_lang).text == "日语" }.performClick()
        assertEquals("日语", AppPreferences.prefs.getString("language", null))
        // The choice stores both the shown name and the code JAP.
        assertEquals("JAP", AppPreferences.prefs.getString("languageType", null))
    }

    @Test
    fun backTwiceClosesTheOldApp() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Calls onKeyDown directly, because no window dispatches keys here.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast())
        // The first press only shows a toast; the activity stays open.
        assertTrue(!activity.isFinishing)
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // The second press comes without any clock advance, so it falls within the exit window and
        // finishes the activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun analyseScreenShowsTheTextTheServerRecognisedAndCopiesIt() {
        val intent = Intent().setData(Uri.fromFile(page("Hello World", "OCR 2024")))
        val activity = Robolectric.buildActivity(AnalyseImgAct::class.java, intent).setup().get()
        val result = activity.findViewById<EditText>(R.id.et_analyse_result)
        waitUntil { result.text.isNotEmpty() }
        assertEquals("识别成功:", activity.findViewById<TextView>(R.id.tv_analyse_state).text)
        // Checks only that the first drawn line is contained in the result, so other text around
        // it does not matter.
        assertTrue(result.text.toString(), result.text.contains("Hello World"))
        activity.findViewById<View>(R.id.iv_btn_copy).performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(result.text.toString(), clipboard.primaryClip!!.getItemAt(0).text.toString())
        activity.findViewById<View>(R.id.iv_btn_qq).performClick()
        val share = shadowOf(activity).nextStartedActivity
        // The share intent names one target package and carries the result text as EXTRA_TEXT.
        assertEquals("com.tencent.mobileqq", share.`package`)
        assertEquals(result.text.toString(), share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun photoFromTheCameraAppGoesToTheResultScreen() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        activity.goCamera()
        val capture = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        // The returned Intent carries no data, so the CTSZ_ file path passed on must be one the
        // screen chose before starting the capture.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, Intent())
        val result = shadowOf(activity).nextStartedActivity
        assertEquals(AnalyseImgAct::class.java.name, result.component!!.className)
        assertTrue(result.data!!.path!!.contains("CTSZ_"))
        // The screen is recreated while the camera app is in front.
        activity.goCamera()
        val again = shadowOf(activity).nextStartedActivityForResult
        // Recreating replaces the activity instance; the result still leads to a CTSZ_ path, so
        // the chosen path must outlive the first instance.
        val recreated = controller.recreate().get()
        shadowOf(recreated).receiveResult(again.intent, Activity.RESULT_OK, Intent())
        assertTrue(shadowOf(recreated).nextStartedActivity.data!!.path!!.contains("CTSZ_"))
    }

    @Test
    fun drawerOpensFeedbackAndTheAgreementsOnTheWebScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val menu = activity.findViewById<NavigationView>(R.id.nav_view).menu
        menu.performIdentifierAction(R.id.menu_item_feedback, 0)
        assertEquals(FeedbackAct::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        menu.performIdentifierAction(R.id.menu_item_privacy, 0)
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        // The web screen learns which agreement to show from the serializable "type" extra.
        assertEquals(AgreementType.PRIVACY_POLICY, web.getSerializableExtra("type"))
    }

    @Test
    fun analyseScreenReportsAnImageItCannotRead() {
        // The file is never written, so the screen is given a path to a missing image.
        val intent = Intent().setData(Uri.fromFile(File(app.cacheDir, "missing.png")))
        val activity = Robolectric.buildActivity(AnalyseImgAct::class.java, intent).setup().get()
        val state = activity.findViewById<TextView>(R.id.tv_analyse_state)
        // The state reaching 识别失败 is the whole check; waitUntil's timeout is the failure.
        waitUntil { state.text == "识别失败" }
    }

    @Test
    fun feedbackSendsWhatIsTyped() {
        val activity = Robolectric.buildActivity(FeedbackAct::class.java).setup().get()
        // nanoTime makes the text unique, so the later server check cannot match feedback from an
        // earlier run.
        val text = "旧版反馈 ${System.nanoTime()}"
        activity.findViewById<EditText>(R.id.et_feedback).setText(text)
        activity.findViewById<View>(R.id.tv_btn_feedback).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "感谢你的反馈" }
        // Reads the server's debug/feedback page with a blocking request and looks for the text
        // that was sent.
        assertTrue(URL(app.getString(R.string.base_url) + "debug/feedback").readText().contains(text))
    }

    @Test
    fun feedbackWithOnlySpacesIsNotSent() {
        val activity = Robolectric.buildActivity(FeedbackAct::class.java).setup().get()
        activity.findViewById<EditText>(R.id.et_feedback).setText("   ")
        activity.findViewById<View>(R.id.tv_btn_feedback).performClick()
        // Runs the posted work so the toast is recorded before the assert.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("请先输入内容", ShadowToast.getTextOfLatestToast())
    }
}
