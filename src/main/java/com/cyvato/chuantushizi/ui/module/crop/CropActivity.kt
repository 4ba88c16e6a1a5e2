/*
 * Hosts the crop screen and loads the bitmap to crop from one of two sources: the editor's
 * currently selected page when no imagePath extra is given, or a decoded image stream when one is.
 * The loaded bitmap sits in bitmapState, which the Compose screen and the embedded CropImageView2
 * read. The view itself is kept in cropImageView so CropAction can read its corner points once the
 * factory has run. isExternalImage, set during onCreate, removes the full-image toggle and turns
 * off the view's idle guide lines and auto scan.
 */
package com.cyvato.chuantushizi.ui.module.crop

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.viewinterop.AndroidView
import com.cyvato.chuantushizi.R
import com.cyvato.chuantushizi.ui.module.editor.EditorActivity
import app.manager.PathUtils
import app.manager.ToastHelper
import app.theme.ScanKingTheme
import app.theme.Dimens

class CropActivity : ComponentActivity() {
    /**
     * Assigned in onCreate on every path that reaches setContent; the early-finish branches return
     * before the UI can read it.
     */
    lateinit var bitmapState: MutableState<Bitmap>
    var isExternalImage = false
    private var index = 0
    /** Net rotation (degrees) applied by the rotate/reset buttons; kept apart from the editor page index. */
    @JvmField var rotation = 0
    /**
     * Set by the AndroidView factory and null until the view is first created, which CropAction
     * treats as not croppable.
     */
    var cropImageView: CropImageView2? = null

    object Launcher {
        fun start(
            context: Context?,
            imagePath: String?,
        ) {
            // A null context launches nothing; a null imagePath starts the editor-page mode.
            context ?: return

            val intent = Intent(context, CropActivity::class.java)
            intent.putExtra("imagePath", imagePath)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val imagePath = intent.getStringExtra("imagePath")
        // Editor mode needs the editor instance and at least one page, otherwise it shows a toast
        // and closes.
        if (imagePath == null) {
            val instance = EditorActivity.instance

            if (instance == null ||
                instance.editorViewModel.bitmapList.isEmpty()
            ) {
                ToastHelper.show(Toast.LENGTH_SHORT, "未获取到图片")
                finish()
                return
            }
            // Kept for CropAction, which writes the cropped bitmap back at this same index.
            index = instance.editorViewModel.selectedIndex
            bitmapState =
                mutableStateOf(
                    instance.editorViewModel.bitmapList[index],
                )
        } else {
            isExternalImage = true
            // The path is passed through PathUtils.toUriString before parsing, so the extra is not used as a URI
            // string directly.
            val uri = Uri.parse(PathUtils.toUriString(imagePath))

            // A null stream shows a toast and finishes before bitmapState is set; the return
            // leaves onCreate, so setContent never runs.
            val inputStream =
                contentResolver.openInputStream(uri) ?: kotlin.run {
                    ToastHelper.show(Toast.LENGTH_SHORT, "未获取到图片")
                    finish()
                    return
                }

            val bitmap = BitmapFactory.decodeStream(inputStream)
            bitmapState =
                mutableStateOf(
                    bitmap,
                )
            inputStream.close()
        }

        // Starts in crop mode and is shared by the toggle button and the crop view's update block.
        val isFullImage = mutableStateOf(false)

        setContent {
            ScanKingTheme {
                CropScreenContent(
                    activity = this@CropActivity,
                    isFullImageState = isFullImage,
                    imagePath = imagePath,
                    index = index,
                )
            }
        }
    }

    @Composable
    fun CropImageView(
        modifier: Modifier,
        bitmap: MutableState<Bitmap>,
        isFullImage: MutableState<Boolean>,
    ) {
        val density = LocalDensity.current
        // Dimens.spacing converted to pixels, used as equal padding on all four sides of the view.
        val padInt = with(density) { Dimens.spacing.toPx().toInt() }

        // The factory runs when the view is created and stores it for CropAction; update runs
        // again when the states it reads change.
        AndroidView(
            factory = { context: Context ->
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_washmark_crop, null, false) as CropImageView2
                cropImageView = view
                view.setPadding(padInt, padInt, padInt, padInt)

                if (isExternalImage) {
                    // External images skip the idle guide lines and automatic scanning.
                    view.drawGuideLineWhileIdle = false
                    view.setAutoScanEnable(false)
                }
                view
            },
            modifier = modifier,
            update = { view: CropImageView2 ->
                if (isFullImage.value) {
                    // Full-image mode shows the bitmap and selects its whole area instead of
                    // setting it up for cropping.
                    view.setImageBitmap(bitmap.value)
                    view.selectFullImage()
                } else {
                    view.setImageToCrop(bitmap.value)
                }
            },
        )
    }
}
