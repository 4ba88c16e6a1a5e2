/*
 * Builds a signing screen that places saved signatures over a page bitmap and writes the flattened
 * result back to the editor. SignPage puts a Scaffold inside a bottom drawer. The top bar cancels
 * or raises isSaveBitmap, SignBar picks signatures and colors and opens the drawer, and
 * SignSelectDrawer starts a scan or a gallery import of new signatures. StickerPanel hosts a
 * StickerView through AndroidView, and its update block reacts to the shared states: it adds new
 * list entries, swaps in a changed curSticker, or captures, crops and saves when isSaveBitmap is
 * true. The caller owns the list, color and save flags, while curSticker is remembered here and
 * shared by the bar and the panel.
 */
@file:JvmName("SignComposeKt")

package com.cyvato.chuantushizi.ui.module.editor

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.BottomDrawer
import androidx.compose.material.BottomDrawerValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.rememberBottomDrawerState
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import coil.compose.SubcomposeAsyncImage
import com.cyvato.chuantushizi.R
import com.cyvato.chuantushizi.ui.module.camera.SignCameraActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.xiaopo.flying.sticker.StickerView
import app.ui.common.PictureImageEngine
import kotlinx.coroutines.launch
import com.xiaopo.flying.sticker.SignatureDrawableItem
import com.xiaopo.flying.sticker.StickerIcon
import com.cyvato.chuantushizi.ui.module.editor.StickerViewUpdateAction
import app.ui.common.PictureStyles
import app.manager.AppPreferences
import app.manager.ImageCompressEngine
import app.ui.common.IconLabelButton
import app.ui.common.LineDivider
import app.ui.common.simpleClickable
import com.xiaopo.flying.sticker.ZoomIconEvent

/**
 * Spacing values reused by the page, the drawer rows and the signature bar.
 */
private val dp_15 = 15.dp
private val dp_20 = 20.dp
private val dp_60 = 60.dp

/**
 * Hosts the sticker panel between a translucent top bar and the signature bar, with the selection
 * drawer underneath. Cancel calls dismissPage(true). Done only sets isSaveBitmap, so the capture
 * itself runs in StickerPanel's update block, which then calls dismissPage(false).
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalMaterial3Api::class)
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun SignPage(
    index: Int,
    bitmap: Bitmap,
    signs: List<Pair<String, Bitmap>>?,
    stickerListState: MutableState<List<SignatureDrawableItem>>,
    curStickerColor: MutableState<Int>,
    isSaveBitmap: MutableState<Boolean>,
    attachSign: (Bitmap) -> Unit,
    deleteSign: (String) -> Unit,
    dismissPage: (Boolean) -> Unit
) {
    // Gestures are disabled below, so this state changes only through expand() from SignBar's add
    // button and close() from the drawer's callbacks.
    val bottomDrawerState = rememberBottomDrawerState(initialValue = BottomDrawerValue.Closed)
    val scope = rememberCoroutineScope()
    // Local to this page and passed to both SignBar and StickerPanel, so a color tap in the bar
    // and the swap logic in the panel read the same item.
    val curSticker = remember { mutableStateOf<SignatureDrawableItem?>(null) }
    // The drawer background is transparent with no elevation, so only SignSelectDrawer's own
    // rounded background is visible when it opens.
    BottomDrawer(
        drawerContent = {
            SignSelectDrawer {
                // close() and expand() are suspend functions, so they run in the
                // composition-scoped coroutine scope and not inside the click callbacks.
                scope.launch {
                    bottomDrawerState.close()
                }
            }
        },
        gesturesEnabled = false,
        drawerState = bottomDrawerState,
        drawerElevation = 0.dp,
        drawerBackgroundColor = Color.Transparent,
    ) {
        Scaffold(
            topBar = {
                CenterAlignedTopAppBar(
                    modifier = Modifier
                        .statusBarsPadding()
                        .padding(horizontal = dp_20),
                    navigationIcon = {
                        Text(
                            text = "取消",
                            color = Color.White,
                            fontSize = 14.sp,
                            modifier = Modifier.clickable { dismissPage(true) }
                        )
                    },
                    title = {
                        Text(
                            text = "签名",
                            color = Color.White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W400
                        )
                    },
                    actions = {
                        Text(
                            text = "完成",
                            color = Color.White,
                            fontSize = 14.sp,
                            modifier = Modifier.clickable {
                                // Setting this flag is enough: the update lambda of StickerPanel
                                // reads isSaveBitmap.value, so Compose reruns it and the capture
                                // path starts.
                                isSaveBitmap.value = true
                            }
                        )
                    },
                    scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(rememberTopAppBarState()),
                    colors = TopAppBarDefaults.topAppBarColors(containerColor = Color(0x80000000))
                )
            },
            bottomBar = {
                SignBar(
                    signs,
                    curSticker,
                    curStickerColor,
                    attachSign,
                    deleteSign
                ) {
                    // Called from SignBar's add button, either directly or after the privacy
                    // dialog.
                    scope.launch {
                        bottomDrawerState.expand()
                    }
                }
            }
        ) { _ ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0x66000000))
                    .padding(horizontal = dp_20)
            ) {
                // Fills the dimmed box inside the horizontal padding, so the captured view size,
                // and so the crop below, depends on this area and not on the whole screen.
                StickerPanel(
                    Modifier.fillMaxSize(),
                    index,
                    bitmap,
                    stickerListState,
                    curSticker,
                    curStickerColor,
                    isSaveBitmap,
                    dismissPage
                )
            }
        }
    }
}

/**
 * Three rows: scan a handwritten signature, import one from the gallery, or cancel. Every row that
 * leaves the drawer hands the caller's closeDrawer on, either calling it directly or passing it to
 * CropResultListener.
 */
@Composable
fun SignSelectDrawer(closeDrawer: (() -> Unit)) {
    Column(
        modifier = Modifier.fillMaxWidth()
            .background(
                MaterialTheme.colors.background,
                MaterialTheme.shapes.large
            )
    ) {
        val context = LocalContext.current
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(dp_60)
                .clickable {
                    // The drawer is closed before the camera activity starts, so it is not left
                    // open when the user comes back.
                    closeDrawer()
                    context.startActivity(Intent(context, SignCameraActivity::class.java))
                }
                .clip(MaterialTheme.shapes.large),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("扫描手写签名")
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(dp_60)
                .clickable {
                    // Opens an image-only gallery picker with the camera entry hidden. closeDrawer
                    // is not called here; it goes to CropResultListener with the context, so the
                    // drawer stays open until that listener acts.
                    PictureSelector.create(context)
                        .openGallery(SelectMimeType.ofImage())
                        .setImageEngine(PictureImageEngine())
                        .setCompressEngine(ImageCompressEngine())
                        .setRecyclerAnimationMode(1)
                        .setSelectorUIStyle(PictureStyles.selectorStyle(context))
                        .setSelectionMode(1)
                        .isDisplayCamera(false)
                        .forResult(CropResultListener(context, closeDrawer))
                },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) { Text("相册导入签名") }
        LineDivider()
        // Only closes the drawer and starts nothing.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(dp_60)
                .clickable { closeDrawer() },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) { Text("取消") }
    }
}

/**
 * Wraps a StickerView in Compose. The factory runs once to build the view with its icons, listener
 * and page image. The update lambda runs again whenever a state it reads changes: isSaveBitmap,
 * stickerListState or curSticker.
 */
@Composable
fun StickerPanel(
    modifier: Modifier,
    index: Int,
    bitmap: Bitmap,
    stickerListState: MutableState<List<SignatureDrawableItem>>,
    curSticker: MutableState<SignatureDrawableItem?>,
    curStickerColor: MutableState<Int>,
    isSaveBitmap: MutableState<Boolean>,
    dismissPage: (Boolean) -> Unit
) {
    AndroidView(
        factory = {
            StickerView(it).apply {
                // Two corner icons, each with its own event handler: StickerViewUpdateAction for
                // the close drawable and ZoomIconEvent for the zoom drawable.
                icons = listOf(
                    StickerIcon(
                        ContextCompat.getDrawable(it, R.drawable.ic_baseline_close_24),
                        0
                    ).apply {
                        iconEvent = StickerViewUpdateAction()
                    },
                    StickerIcon(
                        ContextCompat.getDrawable(it, R.drawable.ic_sharp_zoom_out_map_24),
                        3
                    ).apply {
                        iconEvent = ZoomIconEvent()
                    }
                )
                // StickerStateListener gets the same three states that SignBar and the update
                // lambda use, so changes made on the view side and in Compose meet in one place.
                y = StickerStateListener(
                    stickerListState,
                    curSticker,
                    curStickerColor
                )
                // The page image is added as a child that fills the StickerView (-1 is
                // MATCH_PARENT). FIT_CENTER letterboxes it, which is why the save path crops back
                // to the content box.
                val imageView = ImageView(it)
                imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                imageView.setImageBitmap(bitmap)
                addView(imageView, FrameLayout.LayoutParams(-1, -1))
            }
        },
        update = { stickerView ->
            if (isSaveBitmap.value) {
                // These resets run before draw, so the captured bitmap reflects the view with x
                // cleared and y told e(null).
                stickerView.x = null
                stickerView.y?.e(null)
                // Same size as the view, and View.draw renders the page ImageView and the stickers
                // in one pass. A view that has not been laid out would have width or height 0, and
                // createBitmap rejects that.
                val stickerBitmap = Bitmap.createBitmap(
                    stickerView.width,
                    stickerView.height,
                    Bitmap.Config.ARGB_8888
                )
                stickerView.draw(Canvas(stickerBitmap))
                val bWidth = stickerBitmap.width
                val bHeight = stickerBitmap.height
                // FIT_CENTER scales the bitmap up or down to the view, so the crop keeps the bitmap's
                // own size only when the view has exactly that size.
                var contentWidth = bitmap.width
                var contentHeight = bitmap.height
                // 会按照输入的宽高 居中保留
                // 各边缩放 1/2 截取
                if (bWidth == contentWidth && bHeight == contentHeight) {
                    // do nothing
                } else {
                    // The content box is the largest one inside the view with the bitmap's aspect
                    // ratio, where FIT_CENTER drew the page.
                    val imageWidth = bWidth.toFloat()
                    val imageHeight = bHeight.toFloat()
                    val imageAspectRatio = imageWidth / imageHeight
                    val targetAspectRatio = contentWidth.toFloat() / contentHeight.toFloat()
                    // Worked example: a page of 1000x2000 (ratio 0.5) in a view of 900x1200 (ratio
                    // 0.75) takes the height branch, giving 600x1200. A page of 2000x1000 (ratio
                    // 2) in the same view takes the width branch, giving 900x450. Equal ratios
                    // keep the whole view.
                    if (targetAspectRatio > imageAspectRatio) {
                        // 以width为基准
                        contentHeight = (imageWidth / targetAspectRatio).toInt()
                        contentWidth = bWidth
                    } else {
                        if (targetAspectRatio < imageAspectRatio) {
                            // 以height为基准
                            contentWidth = (imageHeight * targetAspectRatio).toInt()
                            contentHeight = bHeight
                        } else {
                            contentWidth = bWidth
                            contentHeight = bHeight
                        }
                    }
                }

                // Integer halves center the box. In the 900x450 example the offset is (0, 375),
                // and in the 600x1200 example it is (150, 0). Odd leftovers drop one pixel on the
                // far side.
                val croppedBitmap = Bitmap.createBitmap(
                    stickerBitmap,
                    (bWidth - contentWidth) / 2,
                    (bHeight - contentHeight) / 2,
                    contentWidth,
                    contentHeight
                )

                // If the activity instance or its view model is null, the safe calls skip the
                // save, but the page still dismisses on the next line.
                EditorActivity.instance?.editorViewModel?.saveBitmapAt(
                    index,
                    croppedBitmap,
                    false
                )

                // Cancel passes true here and this path passes false, so the caller can tell the
                // two exits apart.
                dismissPage(false)
            } else {
                // stickerListState is the full list, and entries at positions from stickerCount
                // upward are not on the view yet. With 3 entries and a count of 1, the entries at
                // indices 1 and 2 are added. When the list is no longer than the count, the swap
                // branch runs instead.
                if (stickerListState.value.size > stickerView.stickerCount) {
                    stickerListState.value.subList(
                        stickerView.stickerCount,
                        stickerListState.value.size
                    ).forEach {
                        // Before the first layout the view has no size, so the add is posted to a
                        // later main-thread turn instead of running at once.
                        if (ViewCompat.isLaidOut(stickerView)) {
                            stickerView.a(it, 1)
                        } else {
                            stickerView.post {
                                stickerView.a(it, 1)
                            }
                        }
                    }
                } else {
                    // Runs when curSticker changed without the list growing. The selected item
                    // takes the matrix, mapped center and current width of the object in x, so it
                    // appears where that object was.
                    val selectedDraw = curSticker.value
                    if (selectedDraw != null && stickerView.x != null) {
                        // 用选中的贴纸替换当前贴纸, 保留其位置状态
                        val cur = selectedDraw
                        val ori = stickerView.x
                        val oriWidth = stickerView.width
                        val oriHeight = stickerView.height
                        cur.matrix.set(ori!!.matrix)
                        cur.mappedCenterPoint = ori.mappedCenterPoint
                        cur.currentWidth = ori.currentWidth

                        // The new item replaces the old one at the same index in d, so the
                        // stacking order is kept, and then x and y are pointed at it.
                        val posIndex = stickerView.d.indexOf(ori)
                        stickerView.d[posIndex] = cur
                        stickerView.x = cur
                        stickerView.y?.e(cur)
                        // The fields were changed directly, so a redraw is requested by hand.
                        stickerView.invalidate()
                    }
                }
            }
        },
        modifier = modifier
    )
}

/**
 * The bottom bar holds a scrolling list of saved signatures, three color swatches and an add
 * button. Tapping a signature calls attachSign with its bitmap. Long-pressing one asks for
 * confirmation and then calls deleteSign with its string.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SignBar(
    signs: List<Pair<String, Bitmap>>?,
    curSticker: MutableState<SignatureDrawableItem?>,
    curStickerColor: MutableState<Int>,
    attachSign: (Bitmap) -> Unit,
    deleteSign: (String) -> Unit,
    expandDrawer: (() -> Unit)
) {
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(100.dp)
            .background(MaterialTheme.colors.background),
        verticalAlignment = Alignment.CenterVertically
    ) {
        LazyRow(
            modifier = Modifier
                .padding(dp_20)
                .weight(1f)
        ) {
            // A null list means the signatures are still loading, so a single progress item is
            // shown. An empty list shows nothing.
            if (signs == null) {
                item {
                    progress()
                }
            } else {
                items(signs) {
                    val itemContext = LocalContext.current
                    // The pair's string is both the image model that is loaded and the key handed
                    // to deleteSign. The bitmap in the pair is used only when the item is
                    // attached.
                    SubcomposeAsyncImage(
                        modifier = Modifier
                            .width(dp_60)
                            .height(dp_60)
                            .combinedClickable(
                                enabled = true,
                                onLongClick = {
                                    // 长按删除
                                    MaterialAlertDialogBuilder(itemContext)
                                        .setTitle("删除签名")
                                        .setPositiveButton("删除") { dialog, _ ->
                                            deleteSign(it.first)
                                            dialog.dismiss()
                                        }
                                        .setNegativeButton("取消") { dialog, _ ->
                                            dialog.dismiss()
                                        }
                                        .show()
                                },
                                onClick = {
                                    // 单击加入图片
                                    attachSign(it.second)
                                }
                            ),
                        model = it.first,
                        contentDescription = "已保存的签名",
                        contentScale = ContentScale.Fit,
                        loading = {
                            progress()
                        }
                    )
                }
            }
        }
        // 颜色
        Column(
            modifier = Modifier
                .padding(10.dp)
                .fillMaxHeight()
                .align(Alignment.CenterVertically),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            // Colors are compared as ARGB ints, so curStickerColor must hold values built the same
            // way for a swatch to show as selected.
            listOf(Color.Black.toArgb(), Color.White.toArgb(), Color.Red.toArgb()).forEach {
                val _i = it

                Box(
                    modifier = Modifier
                        .size(24.dp)
                        .clip(CircleShape)
                        .background(Color(it))
                        .simpleClickable {
                            // Tapping the swatch that is already selected does nothing. Otherwise
                            // the new color becomes the default and, if a sticker is selected, its
                            // drawable is tinted and its color field updated at once.
                            if (curStickerColor.value != _i) {
                                curStickerColor.value = _i
                                // 如果已经加入, 动态改变
                                val tSticker = curSticker.value
                                tSticker?.let {
                                    DrawableCompat.setTint(it.drawable, _i)
                                    it.color = _i
                                    curSticker.value = it
                                }
                            }
                        }
                        .then(
                            if (it == Color.White.toArgb())
                                Modifier.border(0.8.dp, Color.Gray, CircleShape)
                            else
                                Modifier
                        )
                ) {
                    // The marker is drawn only on the swatch that matches the current color, so
                    // exactly one of the three shows it whenever the color is one of these values.
                    if (curStickerColor.value == _i) {
                        Image(
                            painter = painterResource(id = R.drawable.shape_oval_wh_12_sign_44),
                            contentDescription = null,
                            modifier = Modifier.align(Alignment.Center)
                        )
                    }
                }
            }
        }
        LineDivider(isVertical = true, startIndent = 26.dp, endIndent = 26.dp)
        // 加号
        IconLabelButton(
            R.drawable.ic_baseline_add_24,
            R.string.add_signature,
            modifier = Modifier
                .padding(horizontal = dp_15)
                .requiredWidth(50.dp),
            onClick = {
                if (AppPreferences.prefs.getBoolean("sc_sign_not_prompt", false)) {
                    expandDrawer()
                } else {
                    MaterialAlertDialogBuilder(context)
                        .setTitle("提示")
                        .setMessage("为保障隐私，签名只在本地存储，不会上传到服务器")
                        .setPositiveButton("我知道了") { dialog, _ ->
                            expandDrawer()
                        }
                        .setNegativeButton("不再提示") { dialog, _ ->
                            AppPreferences.put("sc_sign_not_prompt", true)
                            expandDrawer()
                        }
                        .show()
                }
            }
        )
    }
}
