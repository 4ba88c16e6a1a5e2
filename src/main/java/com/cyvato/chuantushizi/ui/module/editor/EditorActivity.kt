/*
 * Runs the screen that shows images for one scan mode, applies filters, watermarks and signatures,
 * starts the recognition or conversion for that mode, and copies, shares or saves the result.
 * EditorActivity reads the mode and images from its intent, keeps nearly all state in
 * EditorViewModel, and builds its Compose bars from that state. The right-hand button of the
 * bottom bar goes through FuncServiceManager and StoragePermissionAction to onPermissionGranted,
 * which launches the mode's work on the view model's IO scope. SignViewModel holds the sign page's
 * elements, and EditorStarter is the entry point that builds the intent.
 */
package com.cyvato.chuantushizi.ui.module.editor

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import com.cyvato.chuantushizi.R
import com.cyvato.chuantushizi.ScanKingApp
import com.cyvato.chuantushizi.databinding.DialogCommonEditBinding
import com.cyvato.chuantushizi.network.data.Language
import com.cyvato.chuantushizi.network.json
import com.cyvato.chuantushizi.ui.module.crop.CropActivity
import com.cyvato.chuantushizi.ui.module.vip.VipActivity
import com.cyvato.chuantushizi.utils.MidnightWatcher
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import app.ui.common.BarVisibility
import app.ui.common.CommonIButton
import app.ui.common.CommonTopBar
import app.ui.common.CommonVDivider
import app.ui.common.SingleButton
import app.ui.common.clickableWithoutRipple
import app.ui.common.DropdownSelector
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import org.opencv.android.OpenCVLoader
import app.ui.common.PictureStyles
import app.camera.overlay.ScanType
import app.ui.common.PictureImageEngine
import app.ui.common.LengthLimitFilter
import app.theme.Dimens
import app.theme.ExtendedTheme
import app.theme.ScanKingTheme
import app.manager.AppPreferences
import app.manager.FuncServiceManager
import app.manager.ImageCompressEngine
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.graphics.Color
import com.google.accompanist.pager.PagerScope
import app.editor.async.InputDialogConfirmListener
import app.editor.async.FilterItemContent
import app.editor.async.ImageSelectCallback
import app.editor.async.WatermarkItemContent
import app.manager.LiveDataBus
import app.manager.LoginManager
import app.manager.ToastHelper
import app.manager.WeChatApi

/**
 * Compose screen whose state lives in two view models; the mode stored in editorViewModel decides
 * which bars, buttons and background jobs appear.
 */
class EditorActivity : ComponentActivity() {

    companion object {
        /**
         * Set in onCreate and cleared in onDestroy, so it is non-null only while an editor exists;
         * with two editors the later one wins.
         */
        @JvmField var instance: EditorActivity? = null
    }

    /**
     * Registered as a field initializer, so registration happens while the activity is
     * constructed, before it reaches STARTED as the result API requires. A grant goes to
     * onPermissionGranted and a refusal only shows a toast.
     */
    @JvmField val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            onPermissionGranted()
        } else {
            ToastHelper.show(0, getString(R.string.toast_need_save_permission))
        }
    }
    /**
     * Holds mode, pages, bitmaps, result text, checked states and dialog flags; shared by every
     * composable in this class and kept across configuration changes.
     */
    val editorViewModel: EditorViewModel by viewModels()
    /**
     * Holds the signature elements and processing flag that confirmDiscardOrReset clears.
     */
    val signViewModel: SignViewModel by viewModels()
    /**
     * Added to MidnightWatcher in onStart and removed in onStop with the same instance, so removal
     * finds what was added.
     */
    val midnightListener: () -> Unit = {}

    /**
     * Receives the outcome of the OpenCV init in onCreate: images load in both cases, and the flag
     * tells the view model whether the remove-shadow filter can run.
     */
    private val openCvLoaderCallback = object {
        fun onManagerConnected(hasRemoveShadow: Boolean) {
            // Loading runs before the toast, so a failed init still shows the images, only without
            // the shadow filter.
            this@EditorActivity.loadImagesFromIntent(hasRemoveShadow)
            if (!hasRemoveShadow) {
                ToastHelper.show(0, "去阴影滤镜初始化失败")
            }
        }
    }

    /** One filter of the filter bar: FilterItemContent for the item's place in the list. */
    @Composable
    fun LazyItemScope.ImageFilterItem(item: Triple<Int, Int, Int>, color: Color) {
        // indexOf gives the first match, so the five distinct filter triples each map to their own
        // place.
        val list = editorViewModel.imageFilterList
        // FilterItemContent is built for the list, activity and colour, then invoked with the item
        // scope and the index.
        FilterItemContent(list, this@EditorActivity, color)(this, list.indexOf(item))
    }

    /** One saved watermark of the watermark bar: WatermarkItemContent for its place in the list. */
    @Composable
    fun LazyItemScope.WatermarkItem(text: String) {
        // While the list is still null this reads an empty list, and a duplicated text resolves to
        // its first index.
        val list = editorViewModel.watermarkList.value.orEmpty()
        WatermarkItemContent(list, this@EditorActivity)(this, list.indexOf(text))
    }

    /** One pager page: EditorPagerItem for this activity and pager state. */
    @Composable
    fun PagerScope.EditorPagerItem(activity: EditorActivity, pagerState: PagerState, page: Int) {
        // Builds an EditorPagerItem for the activity and pager state, then invokes it with the
        // page number in this PagerScope.
        with(EditorPagerItem(activity, pagerState)) { invoke(page) }
    }

    /**
     * Pill-shaped button of fixed size, 72 by 30 dp, with no padding or elevation, showing an icon
     * before its label.
     */
    @Composable
    fun ActionButton(
        onClick: () -> Unit,
        colors: ButtonColors,
        icon: Painter,
        text: String
    ) {
        Button(
            onClick = onClick,
            modifier = Modifier
                .width(72.dp)
                .height(30.dp),
            elevation = null,
            shape = CircleShape,
            colors = colors,
            contentPadding = PaddingValues(0.dp)
        ) {
            Image(painter = icon, contentDescription = null)
            Text(text = text)
        }
    }

    /**
     * Bar of filters that sits over the bottom of the pager for the file scan modes.
     */
    @Composable
    fun ImageFilterBar(visible: Boolean, modifier: Modifier) {
        // The transition animates toward -100 dp when hidden and 100 dp when shown; the value only
        // decides whether the bar is drawn and never moves it.
        val transitionState = updateTransition(
            if (visible) BarVisibility.VISIBLE else BarVisibility.GONE,
            label = "Visibility"
        )
        val offset by transitionState.animateDp(label = "Visibility") { state ->
            if (state == BarVisibility.GONE) (-100).dp else 100.dp
        }
        // On hiding, the value runs 100 to -100 and the bar vanishes once it passes 0, about
        // halfway; on showing it appears as soon as the value rises above 0.
        if (offset > 0.dp) {
            Box(
                modifier = modifier
                    .fillMaxWidth()
                    .height(100.dp)
                    .background(MaterialTheme.colors.background),
            ) {
                // Read here because MaterialTheme.colors can only be read in a composable, and the
                // LazyRow item lambdas receive it as a plain value.
                val secondaryColor = MaterialTheme.colors.secondary
                LazyRow(
                    modifier = Modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val imageFilterList = editorViewModel.imageFilterList
                    items(imageFilterList) {
                        ImageFilterItem(it, secondaryColor)
                    }
                }
                // Line along the bottom edge that separates the bar from the bottom bar below it.
                CommonVDivider(
                    modifier = Modifier.align(Alignment.BottomCenter)
                )
            }
        }
    }

    /**
     * Dropdown of languages that keeps a selection index instead of a Language; selectIndex.value
     * must be a valid index into list, or the selected lookup throws.
     */
    @Composable
    fun LanguageSelectList(
        modifier: Modifier,
        list: List<Language>,
        selectIndex: MutableState<Int>,
        onValueChange: (Int) -> Unit
    ) {
        // A pick is turned back into its list index, stored in selectIndex and passed to
        // onValueChange, so the caller also works with indexes.
        DropdownSelector(
            modifier = modifier,
            getTitle = { it.nameZh },
            selected = list[selectIndex.value],
            onSelect = { language ->
                val index = list.indexOf(language)
                selectIndex.value = index
                onValueChange(index)
            },
            mainTextColor = MaterialTheme.colors.secondary,
            items = list,
        )
    }

    /**
     * Bar of saved watermarks plus the custom and reset buttons, drawn by the same show and hide
     * rule as ImageFilterBar.
     */
    @Composable
    fun WatermarkBar(visible: Boolean, modifier: Modifier) {
        val transitionState = updateTransition(
            if (visible) BarVisibility.VISIBLE else BarVisibility.GONE,
            label = "Visibility"
        )
        val offset by transitionState.animateDp(label = "Visibility") { state ->
            if (state == BarVisibility.GONE) (-100).dp else 100.dp
        }
        if (offset > 0.dp) {
            Box(
                modifier = modifier
                    .fillMaxWidth()
                    .height(100.dp)
                    .background(MaterialTheme.colors.background),
            ) {
                Row(
                    modifier = modifier.fillMaxSize(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    LazyRow(
                        modifier = Modifier
                            .padding(Dimens.paddingMedium)
                            .weight(1f)
                    ) {
                        // A null list means the watermarks are not loaded yet, so a spinner fills
                        // the row; an empty list shows nothing.
                        val watermarkList = editorViewModel.watermarkList.value
                        if (watermarkList == null) {
                            item {
                                CircularProgressIndicator()
                            }
                        } else {
                            items(watermarkList) {
                                WatermarkItem(it)
                            }
                        }
                    }
                    CommonVDivider(
                        isVertical = true,
                        paddingStart = 26.dp,
                        paddingEnd = 26.dp
                    )
                    // Custom button: opens a dialog with one text field and applies the text typed
                    // there as the watermark.
                    CommonIButton(
                        imageId = R.drawable.ic_custom_watermark,
                        textId = R.string.text_custom,
                        modifier = Modifier
                            .padding(start = Dimens.paddingSmall)
                            .requiredWidth(50.dp),
                    ) {
                        val binding = DialogCommonEditBinding.inflate(layoutInflater)
                        binding.etContent.hint = "请输入要添加的水印内容"
                        // Input is capped at 20 characters, and LengthLimitFilter is given the
                        // message shown when the cap is hit.
                        binding.etContent.filters =
                            arrayOf<InputFilter>(LengthLimitFilter(20, "水印不能超过20个字符"))
                        val alert = MaterialAlertDialogBuilder(this@EditorActivity)
                            .setView(binding.root)
                            .setPositiveButton("确定") { dialog, which ->
                                // The text joins the saved watermark list, and is applied at once.
                                InputDialogConfirmListener(binding, this@EditorActivity, 0).onClick(dialog, which)
                                // The typed text becomes the active watermark text, and
                                // refreshImages redraws the pages with it.
                                editorViewModel.watermarkText = binding.etContent.text.toString()
                                editorViewModel.refreshImages()
                            }
                            .setNegativeButton("取消", null)
                            .create()
                        // Asks for the keyboard to be visible when the dialog shows, and the show
                        // listener moves focus into the field so typing can start at once.
                        alert.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
                        alert.setOnShowListener { binding.etContent.requestFocus() }
                        alert.show()
                    }
                    CommonIButton(
                        imageId = R.drawable.ic_reset,
                        textId = R.string.reset,
                        modifier = Modifier
                            .padding(end = Dimens.paddingSmall)
                            .requiredWidth(50.dp),
                    ) {
                        // Reset only clears and redraws when a watermark text is set, so a second
                        // press does not redraw again.
                        val previewText = editorViewModel.watermarkText
                        if (previewText != null) {
                            editorViewModel.watermarkText = null
                            editorViewModel.refreshImages()
                        }
                    }
                }
                CommonVDivider(modifier = Modifier.align(Alignment.BottomCenter))
            }
        }
    }

    /**
     * Bottom bar for result text: select all, copy, append copy and two share buttons, all acting
     * on the checked items.
     */
    @Composable
    fun ResultBottomBar(
        modifier: Modifier = Modifier
    ) {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .height(Dimens.bottomBarHeight)
                .padding(horizontal = Dimens.paddingMedium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Decides both the label and the selected look, so the button reads as clear-all when
            // every item is already checked.
            val allSelected = editorViewModel.isAllChecked()
            val selectString =
                if (allSelected) R.string.select_empty_all else R.string.select_all
            CommonIButton(
                imageId = R.drawable.ic_select_all,
                textId = selectString,
                modifier = Modifier.weight(1f),
                selectedColor = MaterialTheme.colors.secondary,
                tint = MaterialTheme.colors.secondary,
                selected = allSelected,
            ) {
                editorViewModel.apply {
                    if (isAllChecked()) {
                        // checkedStates and checkedCount change together: all false with 0, or all
                        // true with the list size, e.g. 5 items give a count of 5.
                        Collections.fill(checkedStates, false)
                        checkedCount.value = 0
                    } else {
                        // 全选
                        Collections.fill(checkedStates, true)
                        checkedCount.value = checkedStates.size
                    }
                }
            }
            CommonIButton(
                imageId = R.drawable.ic_copy_selected,
                textId = R.string.copy,
                modifier = Modifier.weight(1f),
            ) {
                editorViewModel.apply {
                    if (hasCheckedItems()) {
                        // getResultText builds the text from the checked items, and each copy or
                        // share button calls it only after hasCheckedItems says at least one is
                        // checked.
                        val textToCopy = this.getResultText()
                        try {
                            // The safe cast yields null when the service is not a
                            // ClipboardManager, and then nothing is copied and no toast is shown.
                            val clipboard =
                                ScanKingApp.instance.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                            clipboard?.apply {
                                val clipData = ClipData.newPlainText(null, textToCopy)
                                setPrimaryClip(clipData)
                                ToastHelper.show(0, "所选内容已经复制到剪贴板")
                            }
                        } catch (e: Exception) {
                            // Failures of the clipboard calls are caught and their message is
                            // shown in a toast, so a copy error never leaves this click handler.
                            ToastHelper.show(0, "复制失败：${e.message}")
                        }
                    } else {
                        ToastHelper.show(
                            0,
                            "请先选择要复制的文本"
                        )
                    }
                }
            }
            CommonIButton(
                imageId = R.drawable.ic_copy_more,
                textId = R.string.copy_add,
                modifier = Modifier.weight(1f),
            ) {
                editorViewModel.apply {
                    if (hasCheckedItems()) {
                        val textToCopy = this.getResultText()
                        try {
                            val clipboard =
                                ScanKingApp.instance.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                            clipboard?.apply {
                                // Only the first item of the current clip is read, and a clip
                                // without text counts as empty.
                                val clip = if (hasPrimaryClip()) {
                                    clipboard.primaryClip?.getItemAt(0)?.text?.toString() ?: ""
                                } else ""
                                // Old and new text are joined by a newline: "A" on the clipboard
                                // plus "B" gives "A\nB", and an empty clipboard gives "\nB".
                                val clipData =
                                    ClipData.newPlainText(null, "${clip}\n${textToCopy}")
                                setPrimaryClip(clipData)
                                ToastHelper.show(0, "所选内容已经追加复制到剪贴板")
                            }
                        } catch (e: Exception) {
                            ToastHelper.show(0, "复制失败：${e.message}")
                        }
                    } else {
                        ToastHelper.show(
                            0,
                            "请先选择要复制的文本"
                        )
                    }
                }
            }
            CommonIButton(
                imageId = R.drawable.ic_wechat_white_bg,
                textId = R.string.chat_send,
                modifier = Modifier.weight(1f),
                contentScale = ContentScale.FillHeight
            ) {
                editorViewModel.apply {
                    if (hasCheckedItems()) {
                        val text = this.getResultText()
                        // The second argument is true here and false in the next button, the only
                        // difference between the two share buttons.
                        WeChatApi.share(text, true)
                    } else {
                        ToastHelper.show(
                            0,
                            "请先选择要复制的文本"
                        )
                    }
                }
            }
            CommonIButton(
                imageId = R.drawable.ic_wechat_circle,
                textId = R.string.moment_send,
                modifier = Modifier.weight(1f),
            ) {
                editorViewModel.apply {
                    if (hasCheckedItems()) {
                        val text = this.getResultText()
                        WeChatApi.share(text, false)
                    } else {
                        ToastHelper.show(
                            0,
                            "请先选择要复制的文本"
                        )
                    }
                }
            }
        }
    }

    /**
     * Save bar for the result drawer; in Translate mode it also has a button that switches between
     * source, translation and both.
     */
    @Composable
    fun TranslateSaveBar(modifier: Modifier) {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .height(Dimens.bottomBarHeight)
                .padding(horizontal = Dimens.paddingLarge),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            val chatModifier: Modifier
            // The button and the save button share chatModifier, so in Translate mode both take
            // equal weight, and otherwise save spans 60 percent of the width.
            if (editorViewModel.mode == ScanType.Translate) {
                chatModifier = Modifier
                    .weight(1f)
                    .height(36.dp)
                // The label starts on the translation, and remember keeps the chosen view while
                // this bar stays in the composition.
                val buttonText = remember {
                    mutableStateOf(R.string.text_result)
                }
                OutlinedButton(
                    onClick = {
                        when (buttonText.value) {
                            // Each press moves translation to both, both to source, and source
                            // back to translation.
                            R.string.text_source -> buttonText.value = R.string.text_result
                            R.string.text_both_sides -> buttonText.value = R.string.text_source
                            R.string.text_result -> buttonText.value = R.string.text_both_sides
                        }
                        editorViewModel.apply {
                            val showText = buttonText.value
                            val translateResult = this.translateResult
                            // Without a translate result the label still changes but the list is
                            // left as it was.
                            if (translateResult != null) {
                                // The list is cleared and refilled, with a fresh unchecked state
                                // for every line, so earlier checks are dropped on every switch.
                                this.clearResultTextList()
                                when (showText) {
                                    R.string.text_source -> {
                                        checkedStates.addAll(translateResult.text.map { false })
                                        resultTextList.addAll(translateResult.text)
                                    }

                                    R.string.text_both_sides -> {
                                        checkedStates.addAll(translateResult.text.map { false })
                                        // Each line is paired with the translation at the same
                                        // index: ["a", "b"] with ["x", "y"] gives "a\nx" and
                                        // "b\ny".
                                        resultTextList.addAll(translateResult.text.mapIndexed { index, s ->
                                            s + "\n" + translateResult.translate.getOrNull(index)
                                        })
                                    }

                                    R.string.text_result -> {
                                        checkedStates.addAll(translateResult.translate.map { false })
                                        resultTextList.addAll(translateResult.translate)
                                    }
                                }
                            }
                        }
                    },
                    modifier = chatModifier,
                    shape = CircleShape,
                ) {
                    Text(text = stringResource(buttonText.value))
                }
                Spacer(modifier = Modifier.width(Dimens.paddingLarge))
            } else {
                chatModifier = Modifier
                    .fillMaxWidth(0.6f)
                    .height(36.dp)
            }
            // For the text modes save needs at least one checked item, and for the other modes it
            // needs a result file.
            SingleButton(
                onClick = {
                    if (arrayOf(
                            ScanType.OCR,
                            ScanType.Translate,
                            ScanType.VatInvoice,
                            ScanType.Handwrite
                        ).contains(editorViewModel.mode)
                    ) {
                        if (editorViewModel.checkedCount.value > 0) {
                            // The drawer is closed in a coroutine because close is a suspending
                            // animation, while the save starts at once.
                            editorViewModel.uiScope.launch {
                                editorViewModel.bottomDrawerState.close()
                            }
                            editorViewModel.saveSelectedText()
                        } else {
                            ToastHelper.show(0, "请选择文本内容")
                        }
                    } else {
                        // With no result file a toast is shown instead of saving.
                        editorViewModel.resultFile?.let { editorViewModel.saveFile(it) }
                            ?: ToastHelper.show(0, "未获取到文件")
                    }
                },
                modifier = chatModifier,
                shape = CircleShape,
                colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.colors.secondary),
            ) {
                Text(text = stringResource(R.string.save))
            }
        }
    }

    /**
     * Single share button for file results; what it sends depends on the view model's fileType.
     */
    @Composable
    fun ShareFileBottomBar(modifier: Modifier = Modifier) {
        Box(
            modifier = modifier
                .fillMaxWidth()
                .height(Dimens.bottomBarHeight)
                .padding(horizontal = Dimens.paddingMedium),
            contentAlignment = Alignment.Center
        ) {
            CommonIButton(
                imageId = R.drawable.ic_wechat_white_bg,
                textId = R.string.chat_send,
                contentScale = ContentScale.FillHeight
            ) {
                this@EditorActivity.editorViewModel.apply {
                    // DOCX is shared by path, PDF with the extension taken after the last dot of
                    // fileName, and any other type shares nothing.
                    when (this.fileType) {
                        FileType.DOCX -> {
                            WeChatApi.shareFileByPath(
                                this.resultFile,
                                true
                            )
                        }

                        FileType.PDF -> {
                            WeChatApi.shareFile(
                                fileName.substringAfterLast('.'),
                                this.resultFile,
                                true
                            )
                        }

                        else -> {}
                    }
                    // The drawer closes after every press, even when nothing was shared.
                    uiScope.launch {
                        bottomDrawerState.close()
                    }
                }
            }
        }
    }

    /**
     * Main bottom bar: mode-specific tools on the left, then a spacer, then the button that starts
     * the mode's work.
     */
    @Composable
    fun EditorBottomBar() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(Dimens.bottomBarHeight)
                .padding(horizontal = Dimens.paddingMedium),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Captured here because the click lambdas below run outside composition, where
            // LocalContext can no longer be read.
            val context = LocalContext.current

            // 裁切图像（身份证扫描模式中没有此图标）
            if (editorViewModel.mode != ScanType.ScanIDCard) {
                CommonIButton(
                    imageId = R.drawable.ic_crop_picture,
                    textId = R.string.crop_picture,
                ) {
                    editorViewModel.apply {
                        // Crop opens only when the current page has a bitmap, which also keeps the
                        // ScanMultiFile extra page out since it has none.
                        if (this.bitmapList.getOrNull(this.currentPage) != null) {
                            CropActivity.Launcher.start(context, null)
                        }
                    }
                }
            }

            // 扫描类型文本
            val scanTypeText = when (editorViewModel.mode) {
                // 拍照识别
                ScanType.OCR -> {
                    stringResource(R.string.text_type_ocr)
                }

                // 图片翻译
                ScanType.Translate -> {
                    val languageListString = stringResource(R.string.text_type_translate)
                    Spacer(modifier = Modifier.width(Dimens.spacingTiny))
                    // An empty list shows a tap target that loads the languages; once loaded, the
                    // from and to names come from the translateFrom and translateTo indexes.
                    if (editorViewModel.languages.isEmpty()) {
                        Text(
                            text = "获取语言列表",
                            modifier = Modifier
                                .wrapContentSize()
                                .clickableWithoutRipple {
                                    editorViewModel.loadLanguages()
                                }
                                .padding(Dimens.paddingSmall)
                        )
                    } else {
                        Row(
                            modifier = Modifier
                                .wrapContentWidth()
                                .clickableWithoutRipple {
                                    // Sets the flag that shows the language picker, which is drawn
                                    // elsewhere.
                                    editorViewModel.showLanguageSelector.value = true
                                }
                                .padding(Dimens.paddingSmall),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = editorViewModel.languages[editorViewModel.translateFrom.value].nameZh,
                                fontSize = 13.5.sp
                            )
                            Image(
                                painter = painterResource(id = R.drawable.ic_arrow_right),
                                contentDescription = null,
                                modifier = Modifier
                                    .padding(horizontal = 4.dp)
                                    .size(12.dp),
                            )
                            Text(
                                text = editorViewModel.languages[editorViewModel.translateTo.value].nameZh,
                                fontSize = 13.5.sp
                            )
                        }
                    }
                    languageListString
                }

                ScanType.ScanExcel -> {
                    stringResource(R.string.text_type_excel)
                }

                ScanType.ScanFile,
                ScanType.ScanMultiFile -> {
                    val scanTypeString = stringResource(R.string.text_type_scan_pdf)
                    CommonIButton(
                        imageId = R.drawable.ic_scan_file_filter,
                        textId = R.string.scan_file_filter,
                        selectedColor = MaterialTheme.colors.secondary,
                        tint = MaterialTheme.colors.secondary,
                        selected = editorViewModel.showFilterBar.value
                    ) {
                        // Opening the filter bar closes the watermark bar and the reverse below,
                        // so at most one of the two bars is open.
                        if (editorViewModel.showWatermarkBar.value) {
                            editorViewModel.showWatermarkBar.value = false
                        }
                        editorViewModel.showFilterBar.value = !editorViewModel.showFilterBar.value
                    }
                    CommonIButton(
                        imageId = R.drawable.ic_scan_file_watermark,
                        textId = R.string.scan_file_watermark,
                        selectedColor = MaterialTheme.colors.secondary,
                        tint = MaterialTheme.colors.secondary,
                        selected = editorViewModel.showWatermarkBar.value
                    ) {
                        if (editorViewModel.showFilterBar.value) {
                            editorViewModel.showFilterBar.value = false
                        }
                        editorViewModel.showWatermarkBar.value = !editorViewModel.showWatermarkBar.value
                    }
                    Box {
                        CommonIButton(
                            imageId = R.drawable.ic_scan_file_sign,
                            textId = R.string.scan_file_sign,
                            tint = MaterialTheme.colors.secondary
                        ) {
                            // Signing needs an active VIP; without one the user is told so and
                            // taken to the VIP screen.
                            if (LoginManager.isVipActive) {
                                editorViewModel.showSignPage.value = true
                            } else {
                                ToastHelper.show(0, "此功能需要开通VIP才可使用")
                                VipActivity.Navigator.start(context)
                            }
                        }
                        // Small badge over the top-right corner of the sign button, placed in the
                        // same Box.
                        Image(
                            painter = painterResource(id = R.drawable.ic_vip_logo),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(top = 6.dp, end = 6.dp)
                                .size(12.dp)
                                .align(Alignment.TopEnd),
                        )
                    }
                    scanTypeString
                }

                // ID card mode only toggles the watermark bar and does not touch the filter bar,
                // which EditorPage never draws in this mode.
                ScanType.ScanIDCard -> {
                    CommonIButton(
                        imageId = R.drawable.ic_scan_file_watermark,
                        textId = R.string.scan_file_watermark,
                        selectedColor = MaterialTheme.colors.secondary,
                        tint = MaterialTheme.colors.secondary,
                        selected = editorViewModel.showWatermarkBar.value
                    ) {
                        editorViewModel.showWatermarkBar.value = !editorViewModel.showWatermarkBar.value
                    }
                    stringResource(R.string.text_type_scan_id_card)
                }

                ScanType.VatInvoice -> {
                    stringResource(R.string.text_type_vat_invoice)
                }

                ScanType.Handwrite -> {
                    stringResource(R.string.text_type_handwrite)
                }

                ScanType.RemoveHandwrite -> {
                    stringResource(R.string.text_type_remove_handwrite)
                }
            }

            // The weighted spacer pushes the next button to the right edge.
            Spacer(modifier = Modifier.weight(1f))

            // 最右侧按钮
            val enabled = FuncServiceManager.canUseService(editorViewModel.mode, null, null)
            // checkUsageThenRun wraps the storage permission step, and onPermissionGranted is
            // where the mode's work starts after it.
            SingleButton(
                onClick = {
                    FuncServiceManager.checkUsageThenRun(editorViewModel.mode, action = {
                        // SDK 33+ saves without the storage permission; before, a rationale comes first.
                        StoragePermissionAction(this@EditorActivity).invoke()
                    })
                },
                modifier = Modifier
                    .wrapContentWidth()
                    .height(36.dp),
                enabled = enabled,
                shape = CircleShape,
                colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.colors.secondary),
            ) {
                Text(text = scanTypeText)
            }
        }
    }

    /**
     * Screen body with the pager of images and the filter and watermark bars over it.
     */
    @Composable
    fun EditorPage(
        title: String,
        pagerState: PagerState,
    ) {
        // Keyed on pagerState, so the collector restarts if the state object changes; it copies
        // every settled page index into the view model, which currentImageFile and the crop button
        // read.
        LaunchedEffect(pagerState) {
            snapshotFlow { pagerState.currentPage }.collect {
                editorViewModel.currentPage = it
            }
        }
        Scaffold(
            topBar = {
                CommonTopBar {
                    Text(text = title)
                }
            },
            bottomBar = { EditorBottomBar() }
        ) { paddingValues ->
            Box(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize()
            ) {
                // ScanMultiFile gets one page more than it has bitmaps, so 3 bitmaps give 4 pages.
                val subPageCount = if (editorViewModel.mode == ScanType.ScanMultiFile) {
                    editorViewModel.bitmapList.size + 1
                } else {
                    editorViewModel.bitmapList.size
                }
                HorizontalPager(
                    count = subPageCount,
                    modifier = Modifier
                        .fillMaxSize()
                        .background(ExtendedTheme.colors.pagerBackground),
                    state = pagerState,
                    itemSpacing = Dimens.paddingMedium,
                    contentPadding = PaddingValues(
                        horizontal = Dimens.paddingMedium * 2.5f,
                        vertical = Dimens.paddingMedium
                    )
                ) { page ->
                    EditorPagerItem(this@EditorActivity, pagerState, page)
                }
                // 扫描完图像后显示的滤镜按钮
                if (editorViewModel.mode == ScanType.ScanFile || editorViewModel.mode == ScanType.ScanMultiFile) {
                    ImageFilterBar(
                        visible = editorViewModel.showFilterBar.value,
                        modifier = Modifier.align(Alignment.BottomCenter)
                    )
                }
                // The ID-card copy has a watermark button too, and its bar is the same one.
                if (editorViewModel.mode in listOf(ScanType.ScanFile, ScanType.ScanMultiFile, ScanType.ScanIDCard)) {
                    WatermarkBar(
                        visible = editorViewModel.showWatermarkBar.value,
                        modifier = Modifier.align(Alignment.BottomCenter)
                    )
                }
            }
        }
    }

    /**
     * True asks first and then calls itself with false; false clears the signature elements and
     * processing flag and closes the sign page without asking.
     */
    fun confirmDiscardOrReset(isDiscard: Boolean) {
        if (isDiscard) {
            MaterialAlertDialogBuilder(this)
                .setTitle("提示")
                .setMessage("确认放弃修改吗？")
                .setPositiveButton("放弃修改") { _, _ ->
                    confirmDiscardOrReset(false)
                }
                .setNegativeButton("取消") { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
        } else {
            signViewModel.elements.value = listOf()
            signViewModel.isProcessing.value = false
            editorViewModel.showSignPage.value = false
        }
    }

    /**
     * Back closes the innermost layer first: sign page, then expanded drawer, and only then the
     * activity.
     */
    override fun onBackPressed() {
        if (editorViewModel.showSignPage.value) {
            confirmDiscardOrReset(true)
            return
        }
        // 检查抽屉是否展开
        if (editorViewModel.bottomDrawerState.isExpanded) {
            // 如果抽屉展开，先关闭抽屉
            editorViewModel.uiScope.launch {
                editorViewModel.bottomDrawerState.close()
            }
            // 不调用super.onBackPressed()，意味着不会退出当前页面
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instance = this
        // 保存拍照类型
        editorViewModel.mode = intent.getSerializableExtra("camera_type")
                as? ScanType ?: ScanType.OCR
        when (editorViewModel.mode) {
            ScanType.Translate -> {
                // 获取本地保存的语言
                val languages = AppPreferences.prefs.getString("sc_translate_languages", null)
                languages?.let {
                    editorViewModel.languages.clear()
                    editorViewModel.languages.addAll(json.decodeFromString<Collection<Language>>(it))
                }
            }

            ScanType.ScanFile,
            ScanType.ScanMultiFile -> {
                // File scans open with the filter bar shown.
                editorViewModel.showFilterBar.value = true
                // 加载能用的滤镜
                editorViewModel.imageFilterList = listOf(
                    Triple(
                        R.drawable.ic_scan_file_filter_black_white,
                        R.drawable.ic_scan_file_filter_black_white_pressed,
                        R.string.filter_black_white
                    ),
                    Triple(
                        R.drawable.ic_scan_file_filter_text,
                        R.drawable.ic_scan_file_filter_text_pressed,
                        R.string.text_before_after
                    ),
                    Triple(
                        R.drawable.ic_scan_file_filter_binarization,
                        R.drawable.ic_scan_file_filter_binarization_pressed,
                        R.string.filter_binarization
                    ),
                    Triple(
                        R.drawable.ic_scan_file_filter_cropping,
                        R.drawable.ic_scan_file_filter_cropping_pressed,
                        R.string.filter_erase_shadow
                    ),
                    Triple(
                        R.drawable.ic_scan_file_filter_original,
                        R.drawable.ic_scan_file_filter_original_pressed,
                        R.string.filter_original
                    )
                )
            }

            else -> {
            }
        }
        // Content is set before images load, so the screen first draws with the view model's empty
        // lists and updates when refreshImages fills them.
        setContent {
            ScanKingTheme {
                // The whole screen (EditorContent.java): the title of the mode, the pages
                // (EditorPage) under the result drawer, the language, progress and message
                // dialogs, and the sign page (SignPageOverlay) while signing.
                composableLambda(currentComposer, -216778452, true, EditorContent(this@EditorActivity))
                    .invoke(currentComposer, 0)
            }
        }
        // Only file scans need OpenCV; the other modes load their images directly without the
        // remove-shadow filter.
        if (editorViewModel.mode == ScanType.ScanFile || editorViewModel.mode == ScanType.ScanMultiFile) {
            // 初始去阴影滤镜
            if (OpenCVLoader.initDebug()) {
                openCvLoaderCallback.onManagerConnected(true)
            } else {
                openCvLoaderCallback.onManagerConnected(false)
            }

            //刷新签名
            signViewModel.loadSigns()
        } else {
            loadImagesFromIntent(false)
        }
        LiveDataBus.getRefreshSignLiveData().observe(this) {
            signViewModel.loadSigns()
        }
    }

    /**
     * Cleared before the superclass call so the static reference stops pointing at an activity
     * being destroyed.
     */
    override fun onDestroy() {
        instance = null
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        MidnightWatcher.addListener(midnightListener)
    }

    override fun onStop() {
        super.onStop()
        MidnightWatcher.removeListener(midnightListener)
    }

    /**
     * Copies the picked images into the view model's source list and redraws; the flag records
     * whether the remove-shadow filter may be used.
     */
    fun loadImagesFromIntent(removeShadowPrepared: Boolean) {
        val list = intent.getParcelableArrayListExtra<LocalMedia>("images")
        if (list != null) {
            editorViewModel.removeShadowPrepared = removeShadowPrepared
            editorViewModel.bitmapListSource.clear()
            editorViewModel.bitmapListSource.addAll(list)
            // Set before refreshImages, which starts the redraw.
            editorViewModel.reloadImageCount.value = 4
            editorViewModel.refreshImages()
            // Removing the extra makes a later call on the same intent find no list and keep the
            // current images.
            intent.removeExtra("images")
        }
    }

    /**
     * Starts the mode's job on Dispatchers.IO and keeps it in exceptionAndCompleteSearchJob,
     * replacing any job stored before.
     */
    fun onPermissionGranted() {
        when (editorViewModel.mode) {
            ScanType.OCR -> {
                // Recognition runs once; when results already exist the press only reopens the
                // drawer, and a missing current image ends the call silently.
                if (editorViewModel.resultTextList.isEmpty()) {
                    val img = editorViewModel.currentImageFile() ?: return
                    editorViewModel.apply {
                        exceptionAndCompleteSearchJob = viewModelScope.launch(Dispatchers.IO) {
                            runOcr(img)
                        }
                    }
                } else {
                    editorViewModel.showBottomDrawer()
                }
            }

            ScanType.Translate -> {
                if (editorViewModel.resultTextList.isEmpty()) {
                    val img = editorViewModel.currentImageFile() ?: return
                    editorViewModel.apply {
                        exceptionAndCompleteSearchJob = viewModelScope.launch(Dispatchers.IO) {
                            translate(img)
                        }
                    }
                } else {
                    editorViewModel.showBottomDrawer()
                }
            }

            ScanType.ScanExcel -> {
                editorViewModel.apply {
                    // Converting and dialog flags are set before the launch, so the progress
                    // dialog shows at once; Excel and PDF convert again on every press.
                    isConverting.value = true
                    showDialog.value = true
                    exceptionAndCompleteSearchJob = viewModelScope.launch(Dispatchers.IO) {
                        convertToExcel()
                    }
                }
            }

            ScanType.ScanFile,
            ScanType.ScanMultiFile -> {
                editorViewModel.apply {
                    isConverting.value = true
                    showDialog.value = true
                    exceptionAndCompleteSearchJob = viewModelScope.launch(Dispatchers.IO) {
                        convertToPdf()
                    }
                }
            }

            ScanType.ScanIDCard -> {
                editorViewModel.apply {
                    // ID card needs at least two images and no conversion in progress, so a second
                    // press during a run does nothing.
                    if (bitmapList.size >= 2 && !isConverting.value) {
                        isConverting.value = true
                        showDialog.value = true
                        exceptionAndCompleteSearchJob = viewModelScope.launch(Dispatchers.IO) {
                            convertIdCard()
                        }
                    }
                }
            }

            ScanType.VatInvoice -> {
                if (editorViewModel.resultTextList.isEmpty()) {
                    val img = editorViewModel.currentImageFile() ?: return
                    editorViewModel.apply {
                        exceptionAndCompleteSearchJob = viewModelScope.launch(Dispatchers.IO) {
                            recognizeVatInvoice(img)
                        }
                    }
                } else {
                    editorViewModel.showBottomDrawer()
                }
            }

            ScanType.Handwrite -> {
                // 手写
                if (editorViewModel.resultTextList.isEmpty()) {
                    val img = editorViewModel.currentImageFile() ?: return
                    editorViewModel.apply {
                        exceptionAndCompleteSearchJob = viewModelScope.launch(Dispatchers.IO) {
                            recognizeHandwrite(img)
                        }
                    }
                } else {
                    editorViewModel.showBottomDrawer()
                }
            }

            ScanType.RemoveHandwrite -> {
                // This mode tracks its result through selectedTitle, not resultTextList, to tell
                // whether it has already run.
                if (editorViewModel.selectedTitle.value == null) {
                    val img = editorViewModel.currentImageFile() ?: return
                    editorViewModel.apply {
                        exceptionAndCompleteSearchJob = viewModelScope.launch(Dispatchers.IO) {
                            removeHandwrite(img)
                        }
                    }
                } else {
                    editorViewModel.showBottomDrawer()
                }
            }
        }
    }

    /**
     * Opens the picture picker: replacing takes one image, adding takes up to 9 minus the images
     * already loaded, e.g. 3 loaded allow 6 more.
     */
    fun openGallery(context: Context, index: Int, replace: Boolean) {
        PictureSelector.create(context)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(PictureImageEngine())
            .setCompressEngine(ImageCompressEngine())
            .setRecyclerAnimationMode(1)
            .setSelectorUIStyle(PictureStyles.selectorStyle(context))
            .setSelectionMode(if (replace) 1 else 2)
            .setMaxSelectNum(if (replace) 1 else 9 - editorViewModel.bitmapList.size)
            .isDisplayCamera(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                // The picked images and the target index go to ImageSelectCallback together with
                // the replace flag; a null result and a cancel both do nothing.
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    if (result != null) {
                        ImageSelectCallback(index, this@EditorActivity, replace).onResult(result)
                    }
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * Builds the intent that onCreate reads; the extra keys here must match the ones read there.
     */
    object EditorStarter {

        fun start(context: Context?, cameraType: ScanType, images: ArrayList<LocalMedia>) {
            // Excel scans need an active VIP, checked before anything starts; without it the VIP
            // screen opens instead of the editor.
            if (cameraType == ScanType.ScanExcel) {
                if (!LoginManager.isVipActive) {
                    ToastHelper.show(0, "此功能需要开通VIP才可使用")
                    VipActivity.Navigator.start(context)
                    return
                }
            }
            // A null context starts nothing.
            context?.let {
                val intent = Intent(it, EditorActivity::class.java)
                intent.putExtra("camera_type", cameraType)
                intent.putParcelableArrayListExtra("images", images)
                it.startActivity(intent)
            }
        }
    }
}
