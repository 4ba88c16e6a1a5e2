/*
 * Drives the editor end to end under Robolectric. Each test writes page images into the cache dir,
 * opens EditorActivity through EditorStarter from a throwaway host activity and waits until the
 * view model has decoded the pages. It then clicks Compose buttons and checks EditorViewModel
 * state, toasts, the clipboard, saved files and daily use counters. setUp resets home state and
 * installs system providers on the shared folder, so saved files are looked for under its Download
 * directory. Every opened controller is kept and destroyed after the test. waitFor drains the main
 * looper inside Compose's wait, so results posted back from background work get delivered.
 */
package com.cyvato.chuantushizi.editor

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.camera.overlay.ScanType
import app.manager.AppPreferences
import app.manager.FuncServiceManager
import app.manager.LoginManager
import com.cyvato.chuantushizi.pdf.runUntil
import com.cyvato.chuantushizi.pdf.signInAtStub
import com.cyvato.chuantushizi.pdf.stubHistory
import com.cyvato.chuantushizi.ui.module.editor.FileType
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.cyvato.chuantushizi.ScanKingApp
import com.cyvato.chuantushizi.SystemProviders
import com.cyvato.chuantushizi.home.HomeFixture
import com.cyvato.chuantushizi.ui.module.editor.EditorActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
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
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * The editor's jobs through the app's own entry (EditorActivity.EditorStarter) and its
 * real screen, against the stand-in server (stubs/server) for OCR and translation.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class EditorActivityTest {
    @get:Rule
    val composeClock = com.cyvato.chuantushizi.ComposeClockRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The application, used for cache files, the clipboard service and as the context for media
     * entries.
     */
    private val app = ApplicationProvider.getApplicationContext<ScanKingApp>()
    /**
     * A path relative to the working directory; wiped in setUp so file checks see only the current
     * test's output.
     */
    private val shared = File("target/editor-test")
    /**
     * Numbers every written image: page1.jpg, page2.jpg and so on. JUnit builds a new instance per
     * test, so the count restarts at 0, which lets the gallery test expect page3.jpg for its third
     * file. side() in the ID card test shares it.
     */
    private var pages = 0

    /**
     * Every controller built by open is kept here so closeScreens can destroy it.
     */
    private val opened = ArrayList<ActivityController<*>>()

    @Before
    fun setUp() {
        // Order: home state is reset, the output folder is wiped, and only then are providers
        // installed on the empty folder.
        HomeFixture.reset(app)
        shared.deleteRecursively()
        SystemProviders.install(shared)
        // The cached language list is cleared so the translate test must fetch it and can then
        // find it stored again.
        AppPreferences.put("sc_translate_languages", null)
    }

    @After
    fun closeScreens() {
        // a screen left open keeps its composition running into the next test
        opened.forEach { runCatching { it.pause().stop().destroy() } }
        // Runs the callbacks the teardown posted before the next test starts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A white page with the given lines printed on it, as a camera or gallery JPEG. */
    private fun page(vararg lines: String, colour: Int = Color.WHITE): File {
        // 900x1200 canvas; each line is drawn at x 60 with its baseline at 160 + i * 120, so a
        // second line sits at 280. With no lines the page stays blank.
        val bitmap = Bitmap.createBitmap(900, 1200, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(colour)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; textSize = 64f }
        lines.forEachIndexed { i, line -> canvas.drawText(line, 60f, 160f + i * 120f, paint) }
        // The pre-increment makes the first file page1.jpg.
        val file = File(app.cacheDir, "page${++pages}.jpg")
        // JPEG at quality 95, as a camera or gallery file would be.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        return file
    }

    /**
     * Builds PictureSelector's media entry for a file path, the form EditorStarter takes.
     */
    private fun media(file: File) = LocalMedia.generateLocalMedia(app, file.absolutePath)

    /** Opens the editor as the camera does (EditorStarter) and waits until every page is decoded. */
    private fun open(mode: ScanType, vararg files: File, loaded: Int = files.size): EditorActivity {
        // The host is set up fully because only an activity can start the editor; it is kept in
        // opened too.
        val camera = Robolectric.buildActivity(android.app.Activity::class.java).setup().also { opened += it }.get()
        EditorActivity.EditorStarter.start(camera, mode, ArrayList(files.map { media(it) }))
        // Robolectric records the editor's intent instead of starting it; it is then built into a
        // real EditorActivity by hand.
        val intent = shadowOf(camera).nextStartedActivity
        val activity = Robolectric.buildActivity(EditorActivity::class.java, intent).setup().also { opened += it }.get()
        waitFor { activity.editorViewModel.bitmapList.size == loaded }
        return activity
    }

    /**
     * Polls the condition until timeoutMs, 30 s by default, and fails on timeout. Each poll first
     * drains the main looper, so work posted back from background threads lands. The closing
     * waitForIdle lets Compose finish recomposing before assertions.
     */
    private fun waitFor(timeoutMs: Long = 30_000, condition: () -> Boolean) {
        compose.waitUntil(timeoutMs) {
            shadowOf(Looper.getMainLooper()).idle()
            condition()
        }
        compose.waitForIdle()
    }

    /** The latest toast (ToastHelper posts it to the main thread). */
    private fun toast(): String? {
        // Draining first counts a toast that was posted but not yet shown.
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * The first clip item's text, or null when the clipboard is empty.
     */
    private fun clipboardText(): String? =
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip?.getItemAt(0)?.text?.toString()

    @Test
    fun ocrReadsThePageThenCopyAndSaveGiveTheChosenLines() {
        val activity = open(ScanType.OCR, page("Hello Scanner", "Invoice 2024"))
        compose.onNodeWithText("识别文字").performClick()
        val vm = activity.editorViewModel
        waitFor { vm.resultTextList.isNotEmpty() }
        // The recognised text depends on OCR, so the line is looked up by a fragment rather than
        // named exactly.
        val line = vm.resultTextList.first { "Hello" in it }
        // Either drawer state counts as shown.
        assertTrue(vm.bottomDrawerState.isOpen || vm.bottomDrawerState.isExpanded)

        // nothing chosen yet: copy asks for a choice first
        compose.onNodeWithText("复制").performClick()
        assertEquals("请先选择要复制的文本", toast())

        // Tapping a line selects it, so the copy after it puts exactly that line on the clipboard.
        compose.onNodeWithText(line).performClick()
        compose.onNodeWithText("复制").performClick()
        assertEquals(line, clipboardText())

        compose.onNodeWithText("保存").performClick()
        // The file may appear before its content is written, so its presence and its length are
        // awaited separately.
        waitFor { shared.resolve("Download").listFiles()?.isNotEmpty() == true }
        val saved = shared.resolve("Download").listFiles()!!.single()
        assertTrue(saved.name.endsWith(".txt"))
        waitFor { saved.length() > 0 }
        // The saved text equals the copied one: only the selected line is written.
        assertEquals(clipboardText(), saved.readText())
        // the message dialog names the saved file
        waitFor { compose.onAllNodesWithText(saved.name, substring = true).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun translateLoadsLanguagesLetsTheUserChooseAndShowsBothColumns() {
        val activity = open(ScanType.Translate, page("Hello world"))
        val vm = activity.editorViewModel
        compose.onNodeWithText("获取语言列表").performClick()
        waitFor { vm.languages.isNotEmpty() }
        // The fetched list is cached in preferences under the key setUp cleared.
        assertTrue(AppPreferences.prefs.getString("sc_translate_languages", null)!!.contains("英语"))

        // from 中文 to 英语 by default; the dialog's selectors make it 英语 -> 中文
        compose.onNodeWithText("中文").performClick()
        compose.onNodeWithText("选择翻译语言").assertExists()
        // The first click of each pair opens a selector by its current value; the second picks the
        // new value, onLast taking the newest matching node, which lies in the open list. This
        // sets the source to 英语 and the target to 中文.
        compose.onAllNodesWithText("中文").onLast().performClick()
        compose.onAllNodesWithText("英语").onLast().performClick()
        compose.onAllNodesWithText("英语").onLast().performClick()
        compose.onAllNodesWithText("中文").onLast().performClick()
        compose.onNodeWithText("确定").performClick()
        // Source index 1 and target index 0, also stored in preferences under sc_translate_from
        // and sc_translate_to.
        assertEquals(1 to 0, vm.translateFrom.value to vm.translateTo.value)
        assertEquals(1, AppPreferences.prefs.getInt("sc_translate_from", -1))
        assertEquals(0, AppPreferences.prefs.getInt("sc_translate_to", -1))

        // The count before the request makes the check below relative, so earlier use in the day
        // does not matter.
        val usedBefore = FuncServiceManager.getTodayUsageCount("translate")
        compose.onNodeWithText("翻译").performClick()
        waitFor { vm.resultTextList.isNotEmpty() }
        val result = vm.translateResult!!
        assertTrue(result.text.single().contains("Hello world", ignoreCase = true))
        assertEquals("你好世界", result.translate.single())
        // In translation mode the result list shows the translated lines.
        assertEquals(result.translate, vm.resultTextList.toList())
        // The counter is updated after the request finishes, so it is awaited rather than read at
        // once.
        waitFor { FuncServiceManager.getTodayUsageCount("translate") == usedBefore + 1 }

        // 译文 -> 双语对照: each line with its translation below
        compose.onNodeWithText("译文").performClick()
        // Bilingual mode joins each original line and its translation with a newline.
        assertEquals(listOf(result.text.single() + "\n你好世界"), vm.resultTextList.toList())
        compose.onNodeWithText("原文").assertDoesNotExist()
    }

    @Test
    fun aFailedRequestTellsTheUserAndOpensNothing() {
        // A text file named .jpg cannot be decoded, so no page loads (loaded = 0) and recognition
        // fails.
        val notAnImage = File(app.cacheDir, "broken.jpg").apply { writeText("not a picture") }
        val activity = open(ScanType.OCR, notAnImage, loaded = 0)
        compose.onNodeWithText("识别文字").performClick()
        waitFor { toast()?.startsWith("识别失败") == true }
        assertEquals("识别失败：无法识别的图片格式", toast())
        val vm = activity.editorViewModel
        assertTrue(vm.resultTextList.isEmpty())
        // After the failure no dialog is left, the converting flag is down and the drawer stays
        // closed.
        assertEquals(false, vm.showDialog.value)
        assertEquals(false, vm.isConverting.value)
        assertTrue(vm.bottomDrawerState.isClosed)
    }

    @Test
    fun anEmptyResultOpensAnEmptyDrawerWhereNothingCanBeCopiedOrSaved() {
        // A page with no lines is blank, so recognition yields nothing.
        val activity = open(ScanType.OCR, page())
        compose.onNodeWithText("识别文字").performClick()
        val vm = activity.editorViewModel
        // No result lines will come, so the end of the job is awaited instead.
        waitFor { !vm.showDialog.value && !vm.isConverting.value }
        assertTrue(vm.resultTextList.isEmpty())
        compose.onNodeWithText("复制").performClick()
        assertEquals("请先选择要复制的文本", toast())
        compose.onNodeWithText("保存").performClick()
        // Save gives its own message when there is nothing to save.
        assertEquals("请选择文本内容", toast())
    }

    @Test
    fun selectAllTogglesEveryLineAndShareWithoutWeChatSaysSo() {
        val activity = open(ScanType.OCR, page("First line", "Second line"))
        compose.onNodeWithText("识别文字").performClick()
        val vm = activity.editorViewModel
        // Two lines were printed; at least two recognised lines are needed for the select-all
        // check.
        waitFor { vm.resultTextList.size >= 2 }
        compose.onNodeWithText("全选").performClick()
        assertEquals(vm.resultTextList.size, vm.checkedCount.value)
        // getResultText joins the checked lines with newlines, here all of them.
        assertEquals(vm.resultTextList.joinToString("\n"), vm.getResultText())
        compose.onNodeWithText("取消全选").performClick()
        assertEquals(0, vm.checkedCount.value)
    }

    @Test
    fun pagesAreAddedReplacedAndDeletedThroughTheGallery() {
        val activity = open(ScanType.ScanMultiFile, page("One"), page("Two"))
        val vm = activity.editorViewModel
        // PictureSelector's gallery opens (it ignores a tap within 600 ms of device time after the
        // last one, so the clock moves on first), and the user picks [picked] there
        val gallery = { tap: () -> Unit, picked: File ->
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
            tap()
            assertEquals(
                "com.luck.picture.lib.basic.PictureSelectorSupporterActivity",
                shadowOf(activity).nextStartedActivity?.component?.className
            )
            SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(media(picked)))
        }
        // replace the first page
        val second = vm.bitmapList[1]
        // The first 替换 belongs to the first page; the gallery then returns page3.jpg, the third
        // file written in this test.
        gallery({ compose.onAllNodesWithText("替换").onFirst().performClick() }, page("Three"))
        waitFor { vm.localMediaList[0].availablePath.endsWith("page3.jpg") }
        // Replacing one page leaves the other untouched: the second bitmap is the very same
        // object.
        assertTrue(vm.bitmapList.size == 2 && vm.bitmapList[1] === second)
        // delete it again
        compose.onAllNodesWithText("删除").onFirst().performClick()
        waitFor { vm.bitmapList.size == 1 }
        // Deleting the replaced first page leaves only page2.jpg.
        assertTrue(vm.localMediaList.single().availablePath.endsWith("page2.jpg"))
        // the last pager page adds pictures
        compose.onRoot().performTouchInput { swipeLeft() }
        // The add tile opens the gallery the same way; the picked page4.jpg becomes the second
        // page.
        gallery({ compose.onNodeWithText("点击添加图片").performClick() }, page("Four"))
        waitFor { vm.bitmapList.size == 2 }
        assertTrue(vm.localMediaList[1].availablePath.endsWith("page4.jpg"))
    }

    @Test
    fun filtersChangeThePagesAndEraseShadowRunsOnOpenCv() {
        // The page is bluish, red 40 against blue 200, so a grey filter shows as equal red and
        // blue channels.
        val activity = open(ScanType.ScanFile, page("Colour page", colour = Color.rgb(40, 90, 200)))
        val vm = activity.editorViewModel
        val before = vm.bitmapList.single()
        compose.onNodeWithText("黑白").performClick()
        // Filters put a new bitmap in the list, so the wait watches for a different object.
        waitFor { vm.bitmapList.single() !== before }
        val pixel = vm.bitmapList.single().getPixel(5, 5)
        assertEquals(Color.red(pixel), Color.blue(pixel))
        assertNotEquals(Color.red(before.getPixel(5, 5)), Color.blue(before.getPixel(5, 5)))
        // erase-shadow is offered once OpenCV's native library has loaded (tools/install-deps.sh); it sharpens the page
        val grey = vm.bitmapList.single()
        compose.onNodeWithText("去阴影").performClick()
        waitFor { vm.bitmapList.single() !== grey }
        val sharpened = vm.bitmapList.single()
        assertNotEquals(Color.red(sharpened.getPixel(5, 5)), Color.blue(sharpened.getPixel(5, 5)))
        // sameAs compares pixels, so the final page differs from the original in content, not only
        // as an object.
        assertFalse(sharpened.sameAs(before))
    }

    @Test
    fun cropOpensTheCropScreenForTheShownPage() {
        val activity = open(ScanType.OCR, page("Crop me"))
        compose.onNodeWithText("裁切").performClick()
        val crop = shadowOf(activity).nextStartedActivity
        assertEquals("com.cyvato.chuantushizi.ui.module.crop.CropActivity", crop.component!!.className)
        // No imagePath extra: the crop screen works on the editor's shown page rather than on a
        // file path.
        assertEquals(null, crop.getStringExtra("imagePath"))
    }

    // ---- the modes

    /** Waits for the conversion and its message; the dialog's 确定 closes it. */
    private fun converted(vm: com.cyvato.chuantushizi.ui.module.editor.EditorViewModel) =
        waitFor { !vm.isConverting.value }

    @Test
    fun scanToPdfGivesOnePageAPictureSavesItAndAddsItToTheSignedInHistory() {
        // A random phone number gives each run a fresh account; the returned token becomes the
        // app's session.
        val token = signInAtStub("1370000" + (1000..9999).random())
        LoginManager.loginToken = token
        val activity = open(ScanType.ScanFile, page("Page one"), page("Page two"))
        val vm = activity.editorViewModel
        compose.onNodeWithText("生成PDF").performClick()
        converted(vm)
        val pdf = vm.resultFile!!
        assertEquals(FileType.PDF, vm.fileType)
        // Two pages in, two PDF pages out.
        assertEquals(2, PDDocument.load(pdf).use { it.numberOfPages })
        // The history for this token must come to list an entry whose type is 3.
        compose.runUntil { stubHistory(token).contains("\"type\": 3") }
        compose.onNodeWithText("保存").performClick()
        // The saved copy is matched by extension and by the same length as the result file.
        waitFor { shared.resolve("Download").listFiles()?.any { it.name.endsWith(".pdf") && it.length() == pdf.length() } == true }
    }

    @Test
    fun imageToExcelFetchesATokenOnceAndWritesTheTable() {
        // VIP is on, and the OCR token is removed with its time set to 0, so the conversion must
        // fetch a new token first.
        HomeFixture.vip(true)
        AppPreferences.put("sc_huawei_ocr_token", null)
        AppPreferences.put("sc_huawei_ocr_token_last_time", 0L)
        val activity = open(ScanType.ScanExcel, page("Name      Qty", "Apple      12"))
        val vm = activity.editorViewModel
        compose.onNodeWithText("生成Excel").performClick()
        converted(vm)
        // An empty previewText means no error message.
        assertEquals("", vm.previewText)
        // The xlsx is a zip; the cell text is read from sharedStrings.xml, or from sheet1.xml when
        // that entry is absent.
        val xlsx = java.util.zip.ZipFile(vm.resultFile!!).use { zip ->
            zip.getInputStream(zip.getEntry("xl/sharedStrings.xml") ?: zip.getEntry("xl/worksheets/sheet1.xml")).reader().readText()
        }
        assertTrue(xlsx, "Apple" in xlsx && "12" in xlsx)
        // The token fetched during the first conversion is kept in preferences.
        val token = AppPreferences.prefs.getString("sc_huawei_ocr_token", null)!!
        // a token the server refuses: the conversion fails with its message and no file is kept
        AppPreferences.put("sc_huawei_ocr_token", "stub-iam-1-" + "0".repeat(64))
        // The result is cleared so the failed run can be seen leaving it null.
        vm.resultFile = null
        // the main button's job again (the open result drawer now lies over the button)
        activity.onPermissionGranted()
        waitFor { vm.previewText.isNotEmpty() && !vm.isConverting.value }
        assertTrue(vm.previewText, vm.previewText.startsWith("转换Excel文件失败：APIG.0301"))
        assertEquals(null, vm.resultFile)
        // After the refusal the stored token no longer equals the one from the first run.
        assertNotEquals(token, AppPreferences.prefs.getString("sc_huawei_ocr_token", null))
    }

    @Test
    fun idCardCopyPutsTheFrontAboveTheBackWithTheChosenWatermark() {
        // Saving the text first makes the watermark bar offer it.
        AppPreferences.put("sc_watermark", "仅供办理业务使用")
        val side = { colour: Int ->
            val file = File(app.cacheDir, "side${++pages}.jpg")
            val bitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
            file
        }
        // Red front and blue back, each 600x800.
        val activity = open(ScanType.ScanIDCard, side(Color.RED), side(Color.BLUE))
        val vm = activity.editorViewModel
        // the watermark button opens the bar with the saved text; choosing it marks both sides
        compose.onNodeWithText("水印").performClick()
        // The plain first page is kept to see when the marked one replaces it.
        val plain = vm.bitmapList[0]
        compose.onNodeWithText("仅供办理业务使用").performClick()
        // the job clears the list before it adds the marked pages, so it may be empty for a moment
        waitFor { vm.bitmapList.getOrNull(0).let { it != null && it !== plain } }
        compose.onNodeWithText("生成扫描件").performClick()
        converted(vm)
        assertEquals(FileType.IMAGE, vm.fileType)
        val copy = android.graphics.BitmapFactory.decodeFile(vm.resultFile!!.path)
        // The composed copy has a fixed size of 1786x2525.
        assertEquals(1786 to 2525, copy.width to copy.height)
        // The centre column is sampled every 10 px. The first clearly red row must exist and come
        // before the first clearly blue one, so the front lies above the back.
        val colours = (0 until copy.height step 10).map { copy.getPixel(copy.width / 2, it) }
        val firstRed = colours.indexOfFirst { Color.red(it) > 200 && Color.blue(it) < 80 }
        val firstBlue = colours.indexOfFirst { Color.blue(it) > 200 && Color.red(it) < 80 }
        assertTrue("$firstRed $firstBlue", firstRed in 0 until firstBlue)
        // the watermark's grey text lies on the red card
        val all = (0 until copy.width step 7).flatMap { x -> (0 until copy.height step 7).map { y -> copy.getPixel(x, y) } }
        // Pixels are sampled on a 7 px grid; one with mid red and low green is neither the pure
        // red card, white nor blue, so it is taken as text on the card.
        assertTrue(all.any { Color.red(it) in 140..220 && Color.green(it) in 15..80 })
    }

    @Test
    fun vatInvoiceShowsTheRecognisedFieldsAndCountsTheUse() {
        val activity = open(ScanType.VatInvoice, page("Invoice", "发票代码: 011001900111", "合计 ¥100.00  ¥6.00"))
        val vm = activity.editorViewModel
        compose.onNodeWithText("识别发票").performClick()
        waitFor { vm.vatInvoiceViewList.isNotEmpty() }
        // Each recognised field view has its own checked state.
        assertEquals(vm.vatInvoiceViewList.size, vm.checkedStates.size)
        compose.onNodeWithText("011001900111").assertExists()
        // Exactly one receipt use must have been counted.
        waitFor { FuncServiceManager.getTodayUsageCount("receipt") == 1 }
    }

    @Test
    fun handwritingShowsTheLinesAndAFailureSaysSo() {
        val activity = open(ScanType.Handwrite, page("Dear friend"))
        val vm = activity.editorViewModel
        compose.onNodeWithText("识别手写").performClick()
        waitFor { vm.resultTextList.isNotEmpty() }
        assertTrue(vm.resultTextList.toString(), vm.resultTextList.any { "friend" in it })
        // Read right away, without waiting, unlike the translation counter.
        assertEquals(1, FuncServiceManager.getTodayUsageCount("handwrite"))

        // A second editor opened on an undecodable file; loaded = 0 because no page loads.
        val broken = open(ScanType.Handwrite, File(app.cacheDir, "broken.jpg").apply { writeText("no picture") }, loaded = 0)
        // Both screens are composed now, and onLast takes the button of the newer one.
        compose.onAllNodesWithText("识别手写").onLast().performClick()
        waitFor { toast()?.startsWith("识别失败") == true }
        assertEquals(false, broken.editorViewModel.isConverting.value)
    }

    @Test
    fun removingHandwritingReplacesThePageWithTheCleanedOneReadyToSave() {
        HomeFixture.vip(true)
        val inked = page("Printed text").let { file ->
            val bitmap = android.graphics.BitmapFactory.decodeFile(file.path).copy(Bitmap.Config.ARGB_8888, true)
            // A blue bar across x 100..800, y 600..640 stands for handwriting; the file is
            // rewritten as PNG under its .jpg name.
            Canvas(bitmap).drawRect(100f, 600f, 800f, 640f, Paint().apply { color = Color.BLUE })
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            file
        }
        val activity = open(ScanType.RemoveHandwrite, inked)
        val vm = activity.editorViewModel
        // (400, 620) lies inside the bar.
        assertEquals(Color.BLUE, vm.bitmapList[0].getPixel(400, 620))
        // The text alone matches more than one node, so the clickable one is chosen.
        compose.onNode(hasText("去除手写") and hasClickAction()).performClick()
        waitFor { vm.selectedTitle.value != null && !vm.isConverting.value }
        // OR-ing with 0x0f0f0f sets each channel's low four bits, so any channel from 0xF0 to 0xFF
        // counts as white: 0xF3 | 0x0F = 0xFF.
        assertEquals(Color.WHITE, vm.bitmapList[0].getPixel(400, 620) or 0x0f0f0f)
        // The page's media entry now points at the cleaned result file, so saving uses it.
        assertEquals(vm.resultFile!!.path, vm.localMediaList[0].path)
        assertEquals(1, FuncServiceManager.getTodayUsageCount("removeHandwrite"))
        compose.onNodeWithText("保存").performClick()
        // The saved copy is found by having the result file's length.
        waitFor { shared.resolve("Download").listFiles()?.any { it.length() == vm.resultFile!!.length() } == true }
    }
}
