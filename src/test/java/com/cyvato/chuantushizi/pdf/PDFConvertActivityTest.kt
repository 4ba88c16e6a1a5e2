/*
 * Drives PDFConvertActivity through a whole conversion: open it with a ConvertTarget, tap the pick
 * button, answer the document picker, and wait until the progress is hidden. Each test then checks
 * the view model's outputFile and outputKind and today's usage count for the service key. setUp
 * sends shared storage to a temp folder through SystemProviders and gives FuncServiceManager usage
 * records opened on this test's app. It also sets an empty limit list and signs out, then writes a
 * two-page PDF. Screens closes the opened activities after each test.
 */
package com.cyvato.chuantushizi.pdf

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.manager.FuncServiceManager
import app.manager.LoginManager
import app.pdf.task.ConvertTarget
import com.cyvato.chuantushizi.ScanKingApp
import com.cyvato.chuantushizi.SystemProviders
import com.cyvato.chuantushizi.network.data.FuncServiceLimit
import com.cyvato.chuantushizi.room.UsageRecordManager
import com.cyvato.chuantushizi.ui.module.main.RequestPdfToWordAction
import com.cyvato.chuantushizi.ui.module.pdf.ConvertShareAction
import com.cyvato.chuantushizi.ui.module.pdf.PDFConvertActivity
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.zip.ZipFile

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PDFConvertActivityTest {
    @get:Rule
    val composeClock = com.cyvato.chuantushizi.ComposeClockRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Read on each use, so it always gives the application of the test that is running.
     */
    private val app get() = ApplicationProvider.getApplicationContext<ScanKingApp>()
    private val screens = Screens()
    private lateinit var shared: File
    private lateinit var alpha: File

    @Before
    fun setUp() {
        shared = tmp.newFolder("shared")
        SystemProviders.install(shared)
        FuncServiceManager.usageManager = UsageRecordManager(app)
        // No limits at all, so no conversion here is refused for its count.
        FuncServiceManager.setFuncServiceLimits(emptyList())
        LoginManager.loginToken = null
        alpha = makePdf(tmp.newFile("alpha.pdf"), "Alpha page one", "Alpha page two")
    }

    @After
    fun closeScreens() = screens.close()

    /**
     * The target goes in as the "type" extra. The call returns once progress is hidden, whether
     * the conversion worked or failed.
     */
    private fun convert(target: ConvertTarget, pdf: File): PDFConvertActivity {
        val intent = Intent(app, PDFConvertActivity::class.java).putExtra("type", target)
        val activity = screens.open(PDFConvertActivity::class.java, intent)
        compose.onNodeWithText("选择PDF文件", substring = true).performClick()
        answerPicker(activity, pdf)
        compose.runUntil { !activity.viewModel.progressShown.value }
        return activity
    }

    @Test
    fun pdfToImageRendersEveryPageIntoOneLongImageThenSaves() {
        val used = FuncServiceManager.getTodayUsageCount("pdf2image")
        val activity = convert(ConvertTarget.TO_IMAGE, alpha)
        val image = activity.viewModel.outputFile!!
        // Kind 2 is the image output; Word output is kind 3 below.
        assertEquals(2, activity.viewModel.outputKind)
        assertEquals(used + 1, FuncServiceManager.getTodayUsageCount("pdf2image"))
        // two letter pages (612 x 792) at the scale 2, one under the other; each page's blue square is drawn
        val bitmap = BitmapFactory.decodeFile(image.path)
        // Letter pages are 612 x 792 points. At scale 2 the width is 612 × 2 = 1224 and the height
        // is 2 pages × 792 × 2 = 3168.
        assertEquals(1224, bitmap.width)
        assertEquals(3168, bitmap.height)
        for (page in 0..1) {
            // The square covers x 72–272 and y 300–500 points, measured from the page bottom. In
            // pixels that is x 144–544 and rows 584–984 from each page's top. Point (344, 784)
            // lies inside it, and each page starts 1584 rows below the one before.
            val square = bitmap.getPixel(344, page * 1584 + 784)
            assertTrue("page ${page + 1} rendered", Color.blue(square) > 200 && Color.red(square) < 80)
            // The text baseline at y 700 points comes to row 184, and 36-point glyphs reach up to
            // about row 112. So rows 120–190 and columns 144–600 must hold a dark pixel.
            val dark = (120 until 190).any { y -> (144 until 600).any { x -> Color.red(bitmap.getPixel(x, page * 1584 + y)) < 100 } }
            assertTrue("page ${page + 1} text drawn", dark)
        }

        compose.onNodeWithText("保存文件").performClick()
        compose.runUntil { activity.viewModel.converting.value }
        // SystemProviders maps the public Download folder into the temp "shared" folder, so the
        // saved copy is read from there.
        assertTrue(File(shared, "Download/${image.name}").length() > 0)
        compose.onNodeWithText("/Download/${image.name}").assertExists()
    }

    @Test
    fun pdfToWordUploadsToTheServerAndDownloadsTheDocx() {
        val used = FuncServiceManager.getTodayUsageCount("pdf2word")
        val activity = convert(ConvertTarget.TO_WORD, alpha)
        val docx = activity.viewModel.outputFile!!
        assertTrue(docx.name.endsWith(".docx"))
        assertEquals(3, activity.viewModel.outputKind)
        assertEquals(used + 1, FuncServiceManager.getTodayUsageCount("pdf2word"))
        // A docx is a zip file; the body text of both pages must be in word/document.xml.
        val text = ZipFile(docx).use { zip -> zip.getInputStream(zip.getEntry("word/document.xml")).reader().readText() }
        assertTrue(text, text.contains("Alpha page one") && text.contains("Alpha page two"))
        // the upload's copy of the PDF is gone from the cache
        assertEquals(emptyList<String>(), app.externalCacheDir!!.list()!!.filter { it.startsWith("PDF_") })

        // Robolectric has no WeChat installed, so the share ends in a toast.
        compose.onNodeWithText("分享到微信").performClick()
        compose.runUntil { latestToast() != null }
        assertEquals("未安装微信", latestToast())
    }

    @Test
    fun aFileTheServerCannotReadShowsTheErrorAndSharesNothing() {
        // Text in a file with a .pdf name, which the server turns down.
        val notPdf = tmp.newFile("notes.pdf").apply { writeText("not a pdf") }
        val used = FuncServiceManager.getTodayUsageCount("pdf2word")
        val activity = convert(ConvertTarget.TO_WORD, notPdf)
        assertNull(activity.viewModel.outputFile)
        assertTrue(activity.viewModel.converting.value)
        compose.onNodeWithText("上传的文件不是PDF", substring = true).assertExists()
        // A failed conversion stores no use.
        assertEquals(used, FuncServiceManager.getTodayUsageCount("pdf2word"))
        // the server's answer was also toasted; nothing was converted, so the share has nothing to send
        assertEquals("上传的文件不是PDF", latestToast())
        // Clears the error toast so the check below sees only what the share does.
        ShadowToast.reset()
        ConvertShareAction(activity).invoke(true)
        assertNull(latestToast())
    }

    @Test
    fun pdfsOverThirtyPagesAreRefused() {
        // 31 blank pages, one more than the 30-page limit.
        val long = tmp.newFile("long.pdf").also { f -> PDDocument().use { d -> repeat(31) { d.addPage(PDPage()) }; d.save(f) } }
        val activity = convert(ConvertTarget.TO_IMAGE, long)
        assertNull(activity.viewModel.outputFile)
        compose.onNodeWithText("转换PDF文件失败：PDF文件不能超过30页").assertExists()
    }

    @Test
    fun theDailyLimitKeepsTheScreenClosed() {
        // A plain activity is enough to start the screen from.
        val home = screens.open(Activity::class.java)
        // A free limit of 0 while signed out: the action is refused and no screen opens.
        FuncServiceManager.setFuncServiceLimits(listOf(FuncServiceLimit("pdf2word", true, 0)))
        RequestPdfToWordAction(home).invoke()
        assertEquals("此功能没有足够的使用次数，充值vip获取更多使用次数", latestToast())
        assertNull(shadowOf(home).nextStartedActivity)

        // With 1000 free uses the action opens PDFConvertActivity with TO_WORD.
        FuncServiceManager.setFuncServiceLimits(listOf(FuncServiceLimit("pdf2word", true, 1000)))
        RequestPdfToWordAction(home).invoke()
        val started = shadowOf(home).nextStartedActivity
        assertEquals(PDFConvertActivity::class.java.name, started.component?.className)
        assertEquals(ConvertTarget.TO_WORD, started.getSerializableExtra("type"))
    }
}
