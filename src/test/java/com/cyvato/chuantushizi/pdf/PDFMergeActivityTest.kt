/*
 * Tests PDFMergeActivity and PdfMergeTask. mergeAndWait picks files through the answered document
 * picker and waits until all of them are listed. It then starts the merge and waits for an output
 * file with the merge no longer running. The merged file is checked page by page with pagesOf, and
 * today's "pdfmerge" count must go up by one. Later tests cover saving, sharing, the history
 * upload when signed in, and the input rules: at least two files, each no bigger than 5 MB. The
 * last two tests run mergePdf on a bare view model, so they need no activity.
 */
package com.cyvato.chuantushizi.pdf

import androidx.compose.material.BottomDrawerState
import androidx.compose.material.BottomDrawerValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.unit.Density
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.manager.FuncServiceManager
import app.manager.LoginManager
import app.pdf.task.PdfMergeTask
import com.cyvato.chuantushizi.ScanKingApp
import com.cyvato.chuantushizi.SystemProviders
import com.cyvato.chuantushizi.room.UsageRecordManager
import com.cyvato.chuantushizi.ui.module.pdf.PDFMergeActivity
import com.cyvato.chuantushizi.ui.module.pdf.PDFMergeViewModel
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.text.PDFTextStripper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import java.io.File
import java.io.RandomAccessFile

@RunWith(RobolectricTestRunner::class)
class PDFMergeActivityTest {
    @get:Rule
    val composeClock = com.cyvato.chuantushizi.ComposeClockRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Activities opened here are closed in closeScreens after each test.
     */
    private val screens = Screens()
    private lateinit var shared: File
    private lateinit var alpha: File
    private lateinit var beta: File

    @Before
    fun setUp() {
        val app = ApplicationProvider.getApplicationContext<ScanKingApp>()
        shared = tmp.newFolder("shared")
        SystemProviders.install(shared)
        // the home screen's start-up work (AppManager.initData) opens the usage records; objects outlive a test
        FuncServiceManager.usageManager = UsageRecordManager(app)
        // Signed out, so no merge is uploaded unless a test sets a token.
        LoginManager.loginToken = null
        alpha = makePdf(tmp.newFile("alpha.pdf"), "Alpha page one", "Alpha page two")
        beta = makePdf(tmp.newFile("beta.pdf"), "Beta page one", "Beta page two")
    }

    @After
    fun closeScreens() = screens.close()

    /**
     * Extracts one page at a time with PDFTextStripper, trimmed, so the list order is the page
     * order.
     */
    private fun pagesOf(file: File): List<String> = PDDocument.load(file).use { doc ->
        (1..doc.numberOfPages).map { n -> PDFTextStripper().apply { startPage = n; endPage = n }.getText(doc).trim() }
    }

    /**
     * The wait on the list size fails by timeout if a file was filtered out.
     */
    private fun mergeAndWait(vararg files: File): PDFMergeActivity {
        val activity = screens.open(PDFMergeActivity::class.java)
        compose.onNodeWithText("选择PDF文件").performClick()
        answerPicker(activity, *files)
        compose.runUntil { activity.viewModel.selectedFiles.size == files.size }
        compose.onNodeWithText("开始合并").performClick()
        compose.runUntil { activity.viewModel.outputFile != null && !activity.viewModel.merging.value }
        return activity
    }

    @Test
    fun mergesPickedPdfsInTheChosenOrderThenSavesAndShares() {
        val used = FuncServiceManager.getTodayUsageCount("pdfmerge")
        // Picked as beta then alpha; the merge keeps this order.
        val activity = mergeAndWait(beta, alpha)
        compose.onNodeWithText("beta.pdf").assertExists()
        val merged = activity.viewModel.outputFile!!
        assertEquals(listOf("Beta page one", "Beta page two", "Alpha page one", "Alpha page two"), pagesOf(merged))
        assertEquals(used + 1, FuncServiceManager.getTodayUsageCount("pdfmerge"))

        compose.onNodeWithText("保存文件").performClick()
        compose.runUntil { activity.viewModel.progressVisible.value }
        val saved = File(shared, "Download/${merged.name}")
        // The saved file must be a byte-for-byte copy of the merged one.
        assertArrayEquals(merged.readBytes(), saved.readBytes())
        compose.onNodeWithText("/Download/${merged.name}").assertExists()

        // no WeChat on this phone: the share reaches WeChatApi, which says so
        compose.onNodeWithText("分享到微信").performClick()
        compose.runUntil { latestToast() != null }
        assertEquals("未安装微信", latestToast())
    }

    @Test
    fun signedInMergeIsUploadedToTheHistory() {
        // A random four-digit suffix gives each run a new phone number, so the history holds only
        // this run's merge.
        val token = signInAtStub("1380000" + (1000..9999).random())
        LoginManager.loginToken = token
        mergeAndWait(alpha, beta)
        // The upload runs in the background, so the history is polled until the merge entry shows
        // up.
        compose.runUntil { stubHistory(token).contains("合并PDF") }
        assertTrue(stubHistory(token).contains("\"type\": 7"))
    }

    @Test
    fun fewerThanTwoFilesOrOversizedFilesAreNotMerged() {
        val activity = screens.open(PDFMergeActivity::class.java)
        // With nothing picked, the merge is refused with a toast.
        compose.onNodeWithText("开始合并").performClick()
        assertEquals("未选文件~", latestToast())

        // 5 × 1024 × 1024 + 1 bytes, one byte over the limit.
        val big = tmp.newFile("big.pdf").also { RandomAccessFile(it, "rw").use { f -> f.setLength(5L * 1024 * 1024 + 1) } }
        compose.onNodeWithText("选择PDF文件").performClick()
        answerPicker(activity, alpha, big)
        // Only alpha stays; big.pdf is filtered out with a toast.
        compose.runUntil { activity.viewModel.selectedFiles.size == 1 }
        assertEquals("单个PDF文件不能超过5MB，超出的文件已过滤", latestToast())
        compose.onNodeWithText("开始合并").performClick()
        // A single file is not merged, so no merge runs and there is no output.
        assertEquals("仅一文件无需合并~", latestToast())
        assertFalse(activity.viewModel.merging.value)
        assertNull(activity.viewModel.outputFile)
    }

    @Test
    fun aMergeWithoutTheDrawerSetUpKeepsItsFile() {
        // A view model with no activity and no drawer state or scope set.
        val model = PDFMergeViewModel()
        listOf(alpha, beta).forEach { model.selectedFiles.add(Triple(it.name, it.length(), SystemProviders.documentUri(it))) }
        // Runs mergePdf inside a scope that runBlocking waits on, so the merge is done when this
        // line returns.
        runBlocking { coroutineScope { with(PdfMergeTask(model)) { mergePdf() } } }
        // An empty message means the merge reported no error.
        assertEquals("", model.resultMessage)
        assertEquals(4, pagesOf(model.outputFile!!).size)
    }

    @OptIn(ExperimentalMaterialApi::class)
    @Test
    fun aMergeWhoseDrawerOpeningIsCancelledKeepsItsFile() {
        val model = PDFMergeViewModel()
        listOf(alpha, beta).forEach { model.selectedFiles.add(Triple(it.name, it.length(), SystemProviders.documentUri(it))) }
        // the drawer's scope is cancelled (its animation cut short) as the finished merge opens it
        model.bottomDrawerState = BottomDrawerState(BottomDrawerValue.Closed, Density(1f))
        // The Job is cancelled before the merge, so anything started in this scope is cancelled at
        // once.
        model.bottomDrawerScope = CoroutineScope(Job().apply { cancel() })
        // runCatching keeps a cancellation from the drawer from failing the test. Only the message
        // and the file are checked.
        runCatching { runBlocking { coroutineScope { with(PdfMergeTask(model)) { mergePdf() } } } }
        assertEquals("", model.resultMessage)
        assertEquals(4, pagesOf(model.outputFile!!).size)
    }
}
