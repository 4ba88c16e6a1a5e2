package com.cyvato.chuantushizi.pdf

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import com.cyvato.chuantushizi.R
import com.cyvato.chuantushizi.ScanKingApp
import com.cyvato.chuantushizi.SystemProviders
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.net.URL

/** A letter-size PDF with one page per text: the text near the top, a blue square in the middle. */
fun makePdf(file: File, vararg pages: String): File {
    PDDocument().use { doc ->
        for (text in pages) {
            val page = PDPage(PDRectangle.LETTER)
            doc.addPage(page)
            PDPageContentStream(doc, page).use {
                it.beginText()
                it.setFont(PDType1Font.HELVETICA, 36f)
                // PDF coordinates start at the bottom left: 72 pt in from the left, 700 pt up on a
                // 792 pt page.
                it.newLineAtOffset(72f, 700f)
                it.showText(text)
                it.endText()
                it.setNonStrokingColor(0f, 0f, 1f)
                // A 200 x 200 pt square from (72, 300), filled blue.
                it.addRect(72f, 300f, 200f, 200f)
                it.fill()
            }
        }
        doc.save(file)
    }
    return file
}

/**
 * The screens a test opens. They are closed after it and the main thread run until their window recomposers have
 * shut down: a running one outlives the test, takes every later state change as its pending work, and Compose
 * never idles again.
 */
class Screens {
    private val controllers = ArrayList<ActivityController<out Activity>>()

    fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().also { controllers += it }.get()

    fun close() {
        // Closed newest first. runCatching keeps one failing screen from leaving the others open.
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        // Runs the posted teardown, so each window's recomposer really shuts down.
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/**
 * Coil's one ImageLoader would outlive the test: a new one each test. It shows pictures without the 100 ms
 * crossfade, which counts time on Robolectric's clock; that clock stands still, so the fade would never end.
 */
fun useImageLoaderWithoutFade() = coil.Coil.setImageLoader(
    coil.ImageLoader.Builder(ScanKingApp.instance).components {
        // Crossfade is turned off on every request as it passes through.
        add(coil.intercept.Interceptor { chain -> chain.proceed(chain.request.newBuilder().crossfade(false).build()) })
    }.build()
)

/** Answers the system document picker [activity] just opened with [files], as DocumentsUI would. */
fun answerPicker(activity: Activity, vararg files: File) {
    val request = shadowOf(activity).nextStartedActivityForResult
    assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
    assertEquals("application/pdf", request.intent.type)
    val uris = files.map { SystemProviders.documentUri(it) }
    // The first URI is set as data, and every URI goes into clipData, so both single-pick and
    // multi-pick readers find the files.
    val data = Intent().setData(uris[0])
    data.clipData = ClipData.newRawUri("files", uris[0]).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
    shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data)
}

/** Runs the main thread until [done] holds (the jobs run on the IO dispatcher and come back to it). */
fun ComposeTestRule.runUntil(done: () -> Boolean) = waitUntil(30_000) {
    // Results come back to the main looper, which only runs when idled; gives up after 30 s.
    shadowOf(Looper.getMainLooper()).idle()
    done()
}

/** Signs in at the stand-in server with a new phone number, as the login screen would; returns the token header. */
fun signInAtStub(phone: String): String {
    val base = ScanKingApp.instance.getString(R.string.base_url)
    URL("${base}login/code?phone=$phone").readText()
    // The code sent to this number is read back from the server's debug endpoint.
    val code = JSONObject(URL("${base}debug/last_code?phone=$phone").readText()).getString("data")
    val token = JSONObject(URL("${base}login/phone?phone=$phone&code=$code").readText()).getJSONObject("data")
    // Joined with a space, as the Authorization header expects, for example "Bearer abc".
    return token.getString("token_type") + " " + token.getString("access_token")
}

/** The signed-in user's history at the stand-in server (history/list), as JSON text. */
fun stubHistory(token: String): String {
    val connection = URL(ScanKingApp.instance.getString(R.string.base_url) + "history/list?page=1&size=20").openConnection()
    connection.setRequestProperty("Authorization", token)
    return connection.inputStream.bufferedReader().readText()
}

/** The text of the last toast, once the main thread has shown what was posted to it. */
fun latestToast(): String? {
    shadowOf(Looper.getMainLooper()).idle()
    return org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
}
