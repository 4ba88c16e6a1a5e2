/*
 * Holds the scan editor's state and runs its image work. Source pictures in localMediaList are
 * decoded, filtered and optionally watermarked into bitmapList. Recognition, translation and
 * conversion results land in the text and check lists, the invoice rows or resultFile. Compose
 * reads the mutableState fields, while the async tasks in app.editor.async receive this view model
 * and read or write it through the alias properties. The UI must assign the drawer and result-list
 * scopes before showBottomDrawer or clearResultTextList can move anything on screen; until then
 * those calls only change data.
 */
package com.cyvato.chuantushizi.ui.module.editor

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.os.Environment
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.BottomDrawerState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvato.chuantushizi.R
import com.cyvato.chuantushizi.ScanKingApp
import com.cyvato.chuantushizi.network.data.Language
import com.cyvato.chuantushizi.network.data.RowWord
import com.cyvato.chuantushizi.network.data.TranslateResult
import com.cyvato.chuantushizi.network.data.VatInvoiceData
import com.cyvato.chuantushizi.network.data.VatInvoiceViewData
import com.luck.picture.lib.entity.LocalMedia
import app.manager.PathUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.camera.overlay.ScanType
import app.manager.AppPreferences
import app.manager.FileHelper
import app.manager.FuncServiceManager
import com.cyvato.chuantushizi.network.getScanKingApi
import com.cyvato.chuantushizi.network.response.NetworkResponse
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.ensureActive
import app.editor.async.ConvertImageToExcelCoroutine
import app.editor.async.ConvertImagesToPdf
import app.editor.async.IdCardConvertTask
import app.editor.async.RunOcrRequest
import app.editor.async.SaveFileToDownloadTask
import app.editor.async.SaveSelectedTextTask
import app.editor.async.handwriteOcr
import app.editor.async.loadLanguages as fetchLanguages
import app.editor.async.translateImage
import app.editor.async.WatermarkConvertJob
import okhttp3.RequestBody.Companion.asRequestBody
import app.manager.ToastHelper
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.pow
import kotlin.math.sqrt

@Suppress("unused")
class EditorViewModel : ViewModel() {

    /**
     * Preference keys shared with other screens. If nothing is stored yet, translateFrom starts at
     * 0 and translateTo at 1.
     */
    companion object {
        const val PREFS_KEY_WATERMARK = "sc_watermark"
        const val PREFS_KEY_TRANSLATE_FROM = "sc_translate_from"
        const val PREFS_KEY_TRANSLATE_TO = "sc_translate_to"
        private const val DEFAULT_TRANSLATE_FROM = 0
        private const val DEFAULT_TRANSLATE_TO = 1
    }

    // ===== 基础数据 =====

    @JvmField var mode: ScanType = ScanType.OCR
    /**
     * Backing field of resultFile; removeHandwrite and the conversion tasks set it, and save and
     * share act on it.
     */
    var imageFile: File? = null
    /**
     * Source of every page: convertImageFilter decodes each entry, saveBitmapAt swaps in a new
     * entry pointing at the saved JPEG, and currentImageFile reads entry 0.
     */
    val localMediaList = ArrayList<LocalMedia>()
    /**
     * Pages as shown. A source whose stream cannot be opened is skipped, so this list can be
     * shorter than localMediaList.
     */
    @JvmField val bitmapList = mutableStateListOf<Bitmap>()

    // ===== UI 状态（Compose 使用） =====

    val isLoading = mutableStateOf(false)
    /**
     * Index of the filter that applyImageFilter uses; the alias reloadImageCount exposes the same
     * state.
     */
    @JvmField val filterType = mutableStateOf(0)
    val showResult = mutableStateOf(false)
    @JvmField val showSignPage = mutableStateOf(false)
    var exportCount = 0
    /**
     * Page index in the pager, also read and written as currentPage.
     */
    var selectedIndex = 0
    var isProcessing = false
    /**
     * Read through imageFilterList, which turns null into an empty list.
     */
    var intTriples: List<Triple<Int, Int, Int>>? = null

    var previewText: String = ""

    // ===== 结果相关 =====

    var resultScope: CoroutineScope? = null
    val resultListState = LazyListState()
    @JvmField val resultTextList = mutableStateListOf<String>()
    /**
     * One flag per row of resultTextList, or of vatInvoiceViewList in VatInvoice mode, matched by
     * index; getResultText reads only the rows flagged true.
     */
    @JvmField val checkedStates = mutableStateListOf<Boolean>()
    /**
     * Count of true entries in checkedStates, kept by the callers rather than computed here;
     * isAllChecked compares it to the list size.
     */
    @JvmField val checkedCount = mutableStateOf(0)
    @JvmField val showLanguageSelector = mutableStateOf(false)
    @JvmField val showDialog = mutableStateOf(false)
    @JvmField val isConverting = mutableStateOf(false)
    /**
     * File name of the current result, also read as fileName; removeHandwrite sets it to the saved
     * JPEG's name.
     */
    var cachedText: String = ""

    // ===== 翻译相关 =====

    var translateResult: TranslateResult? = null
    val languages = mutableStateListOf<Language>()
    /**
     * Both translate choices are read from preferences only when the view model is built; nothing
     * here writes later changes back.
     */
    @JvmField val translateFrom = mutableStateOf(AppPreferences.prefs.getInt(PREFS_KEY_TRANSLATE_FROM, DEFAULT_TRANSLATE_FROM))
    @JvmField val translateTo = mutableStateOf(AppPreferences.prefs.getInt(PREFS_KEY_TRANSLATE_TO, DEFAULT_TRANSLATE_TO))

    // ===== 票据相关 =====

    var vatInvoiceData = mutableStateOf<VatInvoiceData?>(null)
    /**
     * Display rows built by buildVatInvoiceItems, with section titles (row false, empty label)
     * mixed in among field rows (row true).
     */
    val vatInvoiceViewList = mutableStateListOf<VatInvoiceViewData>()

    /**
     * removeHandwrite sets this to the absolute path of the cleaned image.
     */
    var selectedTitle = mutableStateOf<String?>(null)

    // ===== BottomDrawer =====

    lateinit var bottomDrawerScope: CoroutineScope
    lateinit var bottomDrawerState: BottomDrawerState

    // ===== 水印相关 =====

    var watermarkText: String? = null
    /**
     * Saved watermark texts, split from one preference string on a fixed separator. It is null
     * when nothing is stored and is read only once, at construction.
     */
    val watermarkList = mutableStateOf<List<String>?>(
        AppPreferences.prefs.getString(PREFS_KEY_WATERMARK, null)
            ?.split("sc_\u266a\u266b\u266c")
            ?.toMutableList()
    )
    // The same state as watermarkList, under the name RemoveWatermarkAction reads.
    @JvmField val watermarks = watermarkList

    /**
     * Job of the running conversion; exceptionAndCompleteSearchJob is another name for it.
     */
    var convertJob: Job? = null

    // ===== 滤镜栏 / 水印栏 =====

    // The filter bar and the watermark bar under the pager; the activity keeps at most one open.
    val showFilterBar = mutableStateOf(false)
    val showWatermarkBar = mutableStateOf(false)

    // True when OpenCV loaded, so the erase-shadow filter (index 3) can be offered.
    @JvmField var shadowFilterReady = false

    // Kind of resultFile, as a FileType code written by the conversion tasks.
    var resultType = 0

    // ===== EditorActivity call forms: each one is another name of a member above or of the
    // async task that does the job =====

    var imageFilterList: List<Triple<Int, Int, Int>>
        get() = intTriples.orEmpty()
        set(value) {
            // Writing the alias replaces intTriples, so after any assignment the getter returns
            // that list.
            intTriples = value
        }
    /**
     * Reading this before the UI has assigned bottomDrawerScope throws, since the field is
     * lateinit.
     */
    val uiScope: CoroutineScope get() = bottomDrawerScope
    val fileType: Int get() = resultType
    val fileName: String get() = cachedText
    var currentPage: Int
        get() = selectedIndex
        set(value) {
            selectedIndex = value
        }
    val scanType get() = mode
    // The conversion result (PDF, Excel or ID-card image) that save and share act on.
    var resultFile: File?
        get() = imageFile
        set(value) {
            imageFile = value
        }
    val pages get() = bitmapList
    var removeShadowPrepared: Boolean
        get() = shadowFilterReady
        set(value) {
            shadowFilterReady = value
        }
    val bitmapListSource get() = localMediaList
    val reloadImageCount get() = filterType
    var exceptionAndCompleteSearchJob: Job?
        get() = convertJob
        set(value) {
            convertJob = value
        }

    /**
     * Re-runs the whole decode, filter and watermark pass over every source.
     */
    fun refreshImages() = convertImageFilter()

    fun saveSelectedText() {
        // Launched on viewModelScope, so the call returns at once and the save runs on IO even if
        // the caller's scope ends.
        viewModelScope.launch(Dispatchers.IO) { SaveSelectedTextTask(this@EditorViewModel).run() }
    }

    fun saveFile(file: File) {
        viewModelScope.launch(Dispatchers.IO) { SaveFileToDownloadTask(this@EditorViewModel, file).run() }
    }

    fun loadLanguages() {
        viewModelScope.launch(Dispatchers.IO) { fetchLanguages() }
    }

    /**
     * These suspend wrappers run in the caller's context and dispatcher; only the task code
     * decides where the work moves.
     */
    suspend fun runOcr(img: File) = RunOcrRequest(this, img).execute()

    suspend fun translate(img: File) = translateImage(img)

    suspend fun convertToExcel() = ConvertImageToExcelCoroutine()

    suspend fun convertToPdf() = ConvertImagesToPdf(this).execute()

    /**
     * coroutineScope gives the task a child scope, so convertIdCard returns only after every
     * coroutine the task launches in it has finished.
     */
    suspend fun convertIdCard() = coroutineScope { IdCardConvertTask(this@EditorViewModel).convert(this) }

    suspend fun recognizeHandwrite(img: File) = handwriteOcr(img)

    /** Applies [text] as watermark; [multiple] re-decodes every page from its source first. */
    suspend fun applyWatermark(multiple: Boolean, text: String) = WatermarkConvertJob(multiple, this, text).execute()

    // ========================================
    // 滤镜处理
    // ========================================

    // The running filter pass; a newer pass cancels it, so a slower older one cannot overwrite bitmapList.
    private var filterJob: Job? = null

    /**
     * Each pass cancels the previous one and reopens every source. A filter change therefore
     * always starts from the undecoded picture, not from an already filtered bitmap.
     */
    fun convertImageFilter() {
        filterJob?.cancel()
        filterJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                val newList = mutableListOf<Bitmap>()

                for (media in localMediaList) {
                    // Sources are reopened through the content resolver, so entries written by
                    // saveBitmapAt are read back the same way as gallery picks.
                    val uri = Uri.parse(PathUtils.toUriString(media.availablePath))

                    val inputStream = ScanKingApp.instance.contentResolver.openInputStream(uri)
                        ?: continue

                    val original = inputStream.use { BitmapFactory.decodeStream(it) }

                    val processed = applyImageFilter(original)

                    // The watermark is drawn after the filter, so the filter never changes the
                    // watermark's own pixels.
                    val final = watermarkText?.let {
                        addWatermark(processed, it)
                    } ?: processed

                    newList.add(final)
                }

                // If a newer pass cancelled this one during decoding, this throws before
                // bitmapList is touched. The list is replaced whole or not at all.
                ensureActive()
                bitmapList.clear()
                bitmapList.addAll(newList)

            } catch (e: CancellationException) {
                // Rethrown so that a cancelled pass ends quietly instead of showing the
                // load-failure toast.
                throw e
            } catch (e: Exception) {
                e.printStackTrace()

                withContext(Dispatchers.Main) {
                    ToastHelper.show(Toast.LENGTH_SHORT, "图片加载失败")
                }
            } finally {
                // A cancelled coroutine cannot enter withContext normally; NonCancellable lets
                // this cleanup run on every path.
                withContext(NonCancellable) {
                    System.gc()
                }
            }
        }
    }

    /**
     * The filter work moves to Dispatchers.Default. With filterType 5, for example, the same
     * bitmap object comes back unchanged.
     */
    suspend fun applyImageFilter(bitmap: Bitmap): Bitmap {
        // The filter bar's order: 0 black-white (gray), 1 text (colour), 2 binary, 3 sharpen; any
        // other value returns the decoded bitmap as
        // is.
        return when (filterType.value) {
            0 -> withContext(Dispatchers.Default) { applyFilterGray(bitmap) }
            2 -> withContext(Dispatchers.Default) { applyFilterBinary(bitmap) }
            3 -> withContext(Dispatchers.Default) { applyFilterSharpen(bitmap) }
            1 -> withContext(Dispatchers.Default) { applyFilterColor(bitmap) }
            else -> bitmap
        }
    }

    // ========================================
    // 水印
    // ========================================

    fun addWatermark(bitmap: Bitmap, text: String): Bitmap {
        // The watermark is drawn on a mutable ARGB_8888 copy, so the caller's bitmap is never
        // altered.
        val result = bitmap.copy(Bitmap.Config.ARGB_8888, true)

        // 水印层旋转后要覆盖整张图，边长取对角线长度
        val size = sqrt(result.width.toFloat().pow(2) + result.height.toFloat().pow(2)).toInt()
        val width = bitmap.width
        val height = bitmap.height
        val layer = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(layer)
        val center = size / 2f
        canvas.rotate(-30f, center, center)

        val paint = Paint().apply {
            style = Paint.Style.FILL_AND_STROKE
            color = Color.parseColor("#664F4F4F")
            // Text size is width/25 unless the page is narrower than CARD_RATIO. Then
            // height*CARD_RATIO/25 is used, which is larger than width/25 for such a page.
            textSize =
                if (width / height.toFloat() < ScanConfig.CARD_RATIO)
                    height * ScanConfig.CARD_RATIO / 25
                else width / 25f
        }

        // Rows are 2.5 line heights apart, and each column step is the text width plus the same
        // gap.
        val moveY = (paint.fontMetrics.bottom - paint.fontMetrics.top) * 2.5f
        val moveX = paint.measureText(text) + moveY
        // The +1 and the inclusive loops below reach past the layer edge. For example, size 500
        // and moveX 180 give columns 3, so columns start at x 0, 180, 360 and 540, with 90 more on
        // even rows.
        val columns = (size / moveX).toInt() + 1
        val rows = (size / moveY).toInt() + 1
        val halfX = moveX / 2

        for (column in 0..columns) {
            for (row in 0..rows) {
                var x = column * moveX
                // 隔行错开半个间距
                if (row % 2 == 0) {
                    x += halfX
                }
                canvas.drawText(text, x, row * moveY, paint)
            }
        }

        // The layer is centred on the page, so the offsets are negative. In the 300 x 400 example
        // it goes at (-100, -50), and the part outside the page is clipped.
        Canvas(result).drawBitmap(
            layer,
            (bitmap.width - layer.width) / 2.0f,
            (bitmap.height - layer.height) / 2.0f,
            null
        )
        // The layer can be freed at once, because its pixels are now drawn into result.
        layer.recycle()

        return result
    }

    // ========================================
    // 替换图片
    // ========================================

    fun saveBitmapAt(index: Int, bitmap: Bitmap, toDisk: Boolean) {
        // If the index is outside either list, nothing happens and no toast is shown.
        if (index !in bitmapList.indices || index !in localMediaList.indices) return

        if (toDisk) {
            var file: File? = null
            var output: FileOutputStream? = null
            try {
                // A null from createFile becomes an exception, so it takes the same
                // delete-and-toast path as a failed write.
                file = FileHelper.createFile(ScanKingApp.instance, Environment.DIRECTORY_PICTURES, "IMG", "jpg")
                    ?: throw NullPointerException()

                output = FileOutputStream(file)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)
                output.flush()
                output.close()

                // Both lists change only after the JPEG is fully written. On failure they keep
                // their old entries and the partial file is deleted.
                bitmapList[index] = bitmap

                // The new entry carries only path, which removeHandwrite then reads back from
                // index 0.
                localMediaList[index] = LocalMedia().apply {
                    path = file.absolutePath
                }

            } catch (e: Exception) {
                e.printStackTrace()
                file?.delete()
                ToastHelper.show(Toast.LENGTH_SHORT, "图片保存失败")
            } finally {
                output?.close()
            }
        } else {
            // Only the shown page changes here. The source stays as it was, so the next
            // convertImageFilter pass decodes the old source and drops this bitmap.
            bitmapList[index] = bitmap
            isPreviewReady = true
        }
    }

    /**
     * Set only by the in-memory branch of saveBitmapAt.
     */
    var isPreviewReady = false

    // ========================================
    // BottomDrawer
    // ========================================

    fun showBottomDrawer() {
        // Before the UI has assigned the drawer fields the call does nothing, so tasks may call it
        // at any time.
        if (::bottomDrawerScope.isInitialized && ::bottomDrawerState.isInitialized) {
            // The tasks call this from their IO threads; the drawer moves on the main thread.
            bottomDrawerScope.launch(Dispatchers.Main) {
                bottomDrawerState.expand()
            }
        }
    }

    // ========================================
    // 结果清理
    // ========================================

    fun clearResultTextList() {
        // Clears both kinds of result together with the checks, so the check indices never point
        // into stale rows.
        resultTextList.clear()
        checkedStates.clear()
        checkedCount.value = 0
        vatInvoiceViewList.clear()
        vatInvoiceData.value = null

        // Scrolling needs a composition scope; with no resultScope the list is cleared without
        // resetting its position.
        // The tasks clear from their IO threads; the list scrolls on the main thread.
        resultScope?.launch(Dispatchers.Main) {
            resultListState.scrollToItem(0)
        }
    }

    // ========================================
    // 全选状态
    // ========================================

    fun isAllChecked(): Boolean {
        // Compares the count with the list for the current mode. With an empty list and a count of
        // 0 it returns true.
        return if (mode == ScanType.VatInvoice) {
            checkedCount.value == vatInvoiceViewList.size
        } else {
            checkedCount.value == resultTextList.size
        }
    }

    fun hasCheckedItems(): Boolean {
        return checkedCount.value > 0
    }

    // ========================================
    // 结果拼接
    // ========================================
    fun getResultText(): String {
        // Chosen lines are joined in list order, not in the order they were checked.
        val sb = StringBuilder()

        if (mode == ScanType.VatInvoice) {
            checkedStates.forEachIndexed { index, checked ->
                if (checked) {
                    val item = vatInvoiceViewList.getOrNull(index)
                    // Section titles (row false) are skipped even when checked, and an index past
                    // the list end is ignored.
                    if (item != null && item.row) {
                        sb.append(item.label + ": " + item.value)
                        sb.append("\n")
                    }
                }
            }
        } else {
            checkedStates.forEachIndexed { index, checked ->
                if (checked) {
                    resultTextList.getOrNull(index)?.let {
                        sb.append(it)
                        sb.append('\n')
                    }
                }
            }
        }

        // The trailing newline after the last chosen line is trimmed off.
        return sb.trim().toString()
    }

    // ========================================
    // 原文件
    // ========================================

    fun currentImageFile(): File? {
        // Works on the first page only; with no page it shows a toast and returns null.
        val path = localMediaList.getOrNull(0)?.availablePath ?: run {
            ToastHelper.show(Toast.LENGTH_SHORT, "未获取到图片")
            return null
        }

        // An absolute path is a file; anything else (a gallery pick's content:// or file: URI) is
        // copied into a temp file in the external cache.
        val file = if (path.startsWith(File.separatorChar)) {
            File(path)
        } else {
            val uri = Uri.parse(path)
            val input = ScanKingApp.instance.contentResolver.openInputStream(uri)
            if (input != null) {
                // A null suffix gives the default ".tmp" name. Each call makes a new temp file,
                // which is not deleted here.
                val temp = File.createTempFile(
                    "IMG_",
                    null,
                    ScanKingApp.instance.externalCacheDir
                )
                input.use { temp.outputStream().use { out -> it.copyTo(out) } }
                temp
            } else null
        }

        if (file == null) {
            ToastHelper.show(Toast.LENGTH_SHORT, "未获取到图片")
        }

        return file
    }

    // ========================================
    // 票据解析
    // ========================================

    private fun buildVatInvoiceItems(data: VatInvoiceData): ArrayList<VatInvoiceViewData> {
        // Rows are added in a fixed order: invoice, purchaser, seller, line items, optional
        // passenger and cargo sections, totals, others. Fields tested with isNullOrEmpty or
        // isNotEmpty appear only when they have text.
        val list = ArrayList<VatInvoiceViewData>()

        fun addTitle(text: String) {
            list.add(VatInvoiceViewData(false, "", text))
        }

        fun addItem(label: String, value: String) {
            list.add(VatInvoiceViewData(true, label, value))
        }

        addTitle("发票信息")
        addItem("消费类型", data.serviceType)
        addItem("发票种类", data.invoiceType)
        addItem("发票类型", data.invoiceTypeOrg)
        addItem("发票代码", data.invoiceCode)
        addItem("发票号码", data.invoiceNum)
        if (!data.invoiceNumDigit.isNullOrEmpty()) addItem("数电票号", data.invoiceNumDigit)
        if (!data.invoiceTag.isNullOrEmpty()) addItem("发票标志", data.invoiceTag)
        addItem("开票日期", data.invoiceDate)
        if (data.sheetNum.isNotEmpty()) addItem("联次", data.sheetNum)
        if (!data.machineNum.isNullOrEmpty()) addItem("机打号码", data.machineNum)
        if (!data.machineCode.isNullOrEmpty()) addItem("机器编号", data.machineCode)
        if (!data.checkCode.isNullOrEmpty()) addItem("校验码", data.checkCode)

        addTitle("购方信息")
        addItem("购方名称", data.purchaserName)
        addItem("购方纳税人识别号", data.purchaserRegisterNum)
        addItem("购方地址及电话", data.purchaserAddress)
        addItem("购方开户行及账号", data.purchaserBank)

        addTitle("销方信息")
        addItem("销售方名称", data.sellerName)
        addItem("销售方纳税人识别号", data.sellerRegisterNum)
        addItem("销售方地址及电话", data.sellerAddress)
        addItem("销售方开户行及账号", data.sellerBank)

        // Toll invoices are chosen when invoiceType contains the toll word, and they show vehicle
        // and date columns instead of type, unit, count and price.
        if (data.invoiceType.contains("通行费")) {
            addTitle("通行费明细")

            // Row keys come from commodityName in order of first appearance. Every other column is
            // looked up by that key and gives an empty string when it has no entry.
            val rows = data.commodityName.map { it.row }.distinct()
            for (row in rows) {
                val name = data.commodityName.wordFor(row)
                val plate = data.commodityPlateNum.wordFor(row)
                val type = data.commodityVehicleType.wordFor(row)
                val start = data.commodityStartDate.wordFor(row)
                val end = data.commodityEndDate.wordFor(row)
                val amount = data.commodityAmount.wordFor(row)
                val rate = data.commodityTaxRate.wordFor(row)
                val tax = data.commodityTax.wordFor(row)
                addItem(
                    "通行费-$row",
                    "名称: $name, 车牌号: $plate, 车型: $type, 通行日期: $start 至 $end, 金额: $amount, 税率: $rate, 税额: $tax"
                )
            }
        } else {
            addTitle("商品明细")

            val rows = data.commodityName.map { it.row }.distinct()
            for (row in rows) {
                val name = data.commodityName.wordFor(row)
                val type = data.commodityType.wordFor(row)
                val unit = data.commodityUnit.wordFor(row)
                val num = data.commodityNum.wordFor(row)
                val price = data.commodityPrice.wordFor(row)
                val amount = data.commodityAmount.wordFor(row)
                val rate = data.commodityTaxRate.wordFor(row)
                val tax = data.commodityTax.wordFor(row)
                addItem(
                    "商品-$row",
                    "名称: $name, 型号: $type, 单位: $unit, 数量: $num, 单价: $price, 金额: $amount, 税率: $rate, 税额: $tax"
                )
            }
        }

        if (data.passengerName.isNotEmpty()) {
            addTitle("旅客运输信息")
            // The passenger count is taken from passengerName. A shorter parallel list yields
            // empty strings, and labels count from 1.
            for (i in data.passengerName.indices) {
                val name = data.passengerName.getOrNull(i).orEmpty()
                val id = data.passengerIdNum.getOrNull(i).orEmpty()
                val date = data.passengerDate.getOrNull(i).orEmpty()
                val departure = data.passengerDeparture.getOrNull(i).orEmpty()
                val arrival = data.passengerArrival.getOrNull(i).orEmpty()
                val seat = data.passengerClass.getOrNull(i).orEmpty()
                val type = data.passengerVehicleType.getOrNull(i).orEmpty()
                addItem("旅客-${i+1}", "姓名: $name, 证件号: $id, 出行日期: $date, 出发地: $departure, 到达地: $arrival, 等级: $seat, 交通工具: $type")
            }
        }

        if (data.transportType.isNotEmpty()) {
            addTitle("货物运输信息")
            // Cargo rows follow transportType's length, padded with empty strings in the same way.
            for (i in data.transportType.indices) {
                val type = data.transportType.getOrNull(i).orEmpty()
                val plate = data.transportPlateNum.getOrNull(i).orEmpty()
                val from = data.transportDeparture.getOrNull(i).orEmpty()
                val to = data.transportArrival.getOrNull(i).orEmpty()
                val cargo = data.transportCargoInfo.getOrNull(i).orEmpty()
                addItem("货运-${i+1}", "运输工具: $type, 牌号: $plate, 起运地: $from, 到达地: $to, 货物名称: $cargo")
            }
        }

        addTitle("合计")
        addItem("合计金额", data.totalAmount)
        addItem("合计税额", data.totalTax)
        addItem("价税合计（小写）", data.amountInFiguers)
        addItem("价税合计（大写）", data.amountInWords)
        if (!data.onlinePay.isNullOrEmpty()) addItem("电子支付标识", data.onlinePay)

        addTitle("其他")
        addItem("收款人", data.payee)
        addItem("复核", data.checker)
        addItem("开票人", data.noteDrawer)
        addItem("备注", data.remarks)
        if (data.password.isNotEmpty()) addItem("密码区", data.password)
        if (data.province.isNotEmpty() || data.city.isNotEmpty()) {
            addItem("地区", "${data.province} ${data.city}")
        }
        if (data.agent.isNotEmpty()) addItem("是否代开", data.agent)
        // Only the string "1" shows as yes; any other non-empty value shows as no.
        if (!data.companySeal.isNullOrEmpty()) addItem(
            "是否有印章",
            if (data.companySeal == "1") "是" else "否"
        )
        if (!data.sealInfo.isNullOrEmpty()) addItem("印章信息", data.sealInfo)
        return list
    }

    /**
     * Uploads the image for VAT invoice recognition and fills vatInvoiceViewList, with one
     * unchecked state per row, then opens the result drawer.
     */
    suspend fun recognizeVatInvoice(imageFile: File) {
        // desiredName is sent both as the multipart file name and as the call's second argument.
        val desiredName = buildExportFileName(ScanType.VatInvoice)
        isConverting.value = true
        showDialog.value = true
        try {
            val part = MultipartBody.Part.createFormData(
                "image",
                desiredName,
                imageFile.asRequestBody("image/jpeg".toMediaTypeOrNull())
            )
            when (val result = getScanKingApi().getV1OCRVatInvoice(part, desiredName)) {
                is NetworkResponse.Success -> {
                    // Rows are built before the old results are cleared, so if building throws,
                    // the previous results stay visible.
                    val items = buildVatInvoiceItems(result.data)
                    clearResultTextList()
                    vatInvoiceData.value = result.data
                    vatInvoiceViewList.addAll(items)
                    // Every new row starts unchecked, matching the count of 0 that
                    // clearResultTextList set.
                    checkedStates.addAll(List(items.size) { false })
                    showBottomDrawer()
                    FuncServiceManager.recordServiceUsage(ScanType.VatInvoice)
                }

                is NetworkResponse.Failure -> {
                    // On failure the earlier results are left in place; the finally block still
                    // resets both flags.
                    ToastHelper.show(Toast.LENGTH_SHORT, "发票识别失败：${result.error.message}")
                }
            }
        } finally {
            showDialog.value = false
            isConverting.value = false
        }
    }

    /**
     * Uploads the first page for handwriting removal, downloads the cleaned picture into the page's place and
     * shows it in the drawer (selectedTitle is its path), where it can be saved as the result file.
     */
    suspend fun removeHandwrite(imageFile: File) {
        // Same dialog and flag handling as recognizeVatInvoice; the flags are reset even on an
        // early return or an exception.
        val desiredName = buildExportFileName(ScanType.RemoveHandwrite)
        isConverting.value = true
        showDialog.value = true
        try {
            val part = MultipartBody.Part.createFormData(
                "image",
                desiredName,
                imageFile.asRequestBody("image/jpeg".toMediaTypeOrNull())
            )
            when (val result = getScanKingApi().getV1OCRRemoveHandwrite(part, desiredName)) {
                is NetworkResponse.Success -> {
                    // The download uses a blocking execute() call, so it runs on whatever thread
                    // calls removeHandwrite.
                    val bitmap = getScanKingApi().downloadFile(result.data).execute().body()
                        ?.byteStream()?.use { BitmapFactory.decodeStream(it) }
                    if (bitmap == null) {
                        ToastHelper.show(Toast.LENGTH_SHORT, "去除手写失败：图片下载失败")
                        return
                    }
                    // saveBitmapAt runs on Main because it changes Compose state. With toDisk
                    // true, a successful save points localMediaList[0] at the new JPEG read on the
                    // next line.
                    withContext(Dispatchers.Main) { saveBitmapAt(0, bitmap, true) }
                    val file = File(localMediaList[0].path)
                    resultType = FileType.IMAGE
                    resultFile = file
                    cachedText = file.name
                    selectedTitle.value = file.absolutePath
                    showBottomDrawer()
                    FuncServiceManager.recordServiceUsage(ScanType.RemoveHandwrite)
                }

                is NetworkResponse.Failure -> {
                    ToastHelper.show(Toast.LENGTH_SHORT, "去除手写失败：${result.error.message}")
                }
            }
        } finally {
            showDialog.value = false
            isConverting.value = false
        }
    }

    /**
     * Gives an empty string when the list is null or has no entry with that row key.
     */
    private fun List<RowWord>?.wordFor(row: String): String {
        return this?.firstOrNull { it.row == row }?.word.orEmpty()
    }

    /**
     * Only portrait pictures in exact 3:4 proportion are accepted. For 1200 x 1600, cropH is 1280
     * and cropW is 1280*153/243 = 805. The crop starts at (197, 160), and the -90 rotation returns
     * a bitmap 1280 wide and 805 tall.
     */
    fun cropCardBitmap(bitmap: Bitmap): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        if (width >= height) throw RuntimeException("图片尺寸不合规，裁剪失败")
        if (width * 4 != height * 3) throw RuntimeException("图片尺寸不合规，裁剪失败")
        val cropH = (height * 0.8f).toInt()
        val cropW = cropH * 153 / 243
        val x = (width - cropW) / 2
        val y = (height - cropH) / 2
        val matrix = Matrix()
        matrix.setRotate(-90f)
        return Bitmap.createBitmap(bitmap, x, y, cropW, cropH, matrix, true)
    }

    /**
     * Returns the string for the mode's prefix resource followed by a 14-digit timestamp from year
     * to second. Two calls within the same second give the same name.
     */
    fun buildExportFileName(scanType: ScanType): String {
        val prefix = when (scanType) {
            ScanType.ScanIDCard -> R.string.idCard
            ScanType.Translate -> R.string.translation_bitmap
            ScanType.OCR -> R.string.ocr
            ScanType.VatInvoice -> R.string.vat_invoice
            ScanType.ScanExcel -> R.string.export_name_excel
            ScanType.ScanFile, ScanType.ScanMultiFile -> R.string.export_name_pdf
            ScanType.Handwrite -> R.string.handwriting
            ScanType.RemoveHandwrite -> R.string.rubber
        }
        // The fixed locale keeps the digits in the same form whatever the device language is.
        val formatter = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
        return ScanKingApp.instance.getString(prefix) + formatter.format(System.currentTimeMillis())
    }
}
