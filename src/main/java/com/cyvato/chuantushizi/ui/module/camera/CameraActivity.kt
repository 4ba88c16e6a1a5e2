/*
 * Drives one scanning session. The view model holds the chosen scan mode, the collected pictures
 * and the capture flag, and the overlay, the tab action and the result handlers are each given
 * this activity. A capture writes a new file, compresses it and passes it on; a gallery pick goes
 * to a callback whose selection mode depends on the scan mode. openEditorOrVip ends a session by
 * sending the collection to the editor and clearing it. The camera is bound to the activity's
 * lifecycle by bindCameraUseCases.
 */
package com.cyvato.chuantushizi.ui.module.camera

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.content.ContextCompat
import app.camera.overlay.CameraOverlayContent
import app.camera.overlay.CameraResultHandler
import app.camera.overlay.CameraTopBar
import app.camera.overlay.ScanType
import app.manager.AppPreferences
import app.manager.FileHelper
import app.manager.ImageCompressEngine
import app.theme.ColorTokens
import app.theme.Dimens
import app.theme.ScanKingTheme
import app.ui.common.CommonIcon
import app.ui.common.InitImmersionBar
import com.cyvato.chuantushizi.R
import com.cyvato.chuantushizi.ui.module.editor.EditorActivity
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia

/**
 * Main scan camera, opened from the home screen with a [ScanType] ("camera_type" extra) once the
 * camera permission is granted. It shows the live preview with the overlay (ID-card outline, guide
 * lines, thumbnail of collected pictures), the scan-mode tabs and the capture / gallery buttons.
 * Captured pictures go through the compressor to [CameraResultHandler] (kind 0), which opens the
 * editor as the scan mode requires; gallery picks go through [CameraResultCallback].
 */
class CameraActivity : ComponentActivity() {

    /**
     * Created by viewModels(), so it outlives configuration changes; openEditorOrVip reads it from
     * outside the instance.
     */
    val viewModel: CameraViewModel by viewModels()
    /**
     * One compressor per activity, used for each captured picture.
     */
    private val compressor = ImageCompressEngine()

    companion object {
        /** Tab titles in ScanType order; SelectModeAction maps each id back to its ScanType. */
        private val modeTitles = listOf(
            R.string.ocr,
            R.string.text_translate,
            R.string.scan_excel,
            R.string.scan_file,
            R.string.scan_multi_file,
            R.string.function_scan_id_card,
            R.string.function_receipt,
            R.string.function_handwrite,
            R.string.function_handwrite_remove,
        )

        // The ScanType travels as a Serializable extra and is read back with getSerializableExtra
        // in onCreate.
        @JvmStatic
        fun start(context: Context, scanType: ScanType) {
            val intent = Intent(context, CameraActivity::class.java)
            intent.putExtra("camera_type", scanType)
            context.startActivity(intent)
        }

        /**
         * Opens the editor with every picture collected so far (the editor shows the VIP screen
         * instead for Excel scanning without VIP), then clears the collection for the next scan.
         */
        @JvmStatic
        fun openEditorOrVip(activity: CameraActivity) {
            val viewModel = activity.viewModel
            // Nothing collected means no editor and no reset.
            if (viewModel.selectedMedia.isEmpty()) return
            // The editor gets a copy in a new ArrayList, so clearing the collection below leaves
            // its list intact.
            EditorActivity.EditorStarter.start(
                activity,
                viewModel.recognitionMode.value,
                ArrayList(viewModel.selectedMedia)
            )
            // Resetting the collection, selectedPath and hasFrontImage starts the next scan empty.
            viewModel.selectedMedia.clear()
            viewModel.selectedPath.value = null
            viewModel.hasFrontImage.value = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model keeps the chosen mode across recreation; the extra only sets the start mode.
        if (savedInstanceState == null) {
            (intent.getSerializableExtra("camera_type") as? ScanType)?.let {
                // An extra that is missing or not a ScanType leaves the view model's mode
                // unchanged.
                viewModel.recognitionMode.value = it
            }
        }
        setContent {
            ScanKingTheme {
                InitImmersionBar(Color.Black, darkIcon = false)
                CameraPage()
            }
        }
    }

    @Composable
    fun CameraPage() {
        // Flash state lives only in this composition; the capture's flash mode is set alongside it
        // in onFlashChange.
        val flashOn = remember { mutableStateOf(false) }
        // modeState holds a tab index but starts at the mode's ordinal, so the tab order and the
        // ScanType order must match for the right tab to be highlighted.
        val modeState = remember { mutableStateOf(viewModel.recognitionMode.value.ordinal) }
        Column(
            Modifier
                .fillMaxSize()
                .background(Color.Black)
        ) {
            // Turning the guide on or off also saves it under sc_open_guide in AppPreferences.
            CameraTopBar(
                isGuideOpen = viewModel.guideShown,
                isFlashOpen = flashOn,
                onFlashChange = { checked ->
                    flashOn.value = checked
                    viewModel.imageCapture.flashMode =
                        if (checked) ImageCapture.FLASH_MODE_ON else ImageCapture.FLASH_MODE_OFF
                },
                onGuideChange = { checked ->
                    viewModel.guideShown.value = checked
                    AppPreferences.put("sc_open_guide", checked)
                }
            )

            // Preview and overlay
            ConstraintLayout(
                Modifier
                    .fillMaxWidth()
                    .weight(1f)
            ) {
                CameraOverlayContent(this@CameraActivity)
            }

            // Scan-mode tabs
            Row(
                Modifier
                    .fillMaxWidth()
                    .background(ColorTokens.barBackground)
                    .horizontalScroll(rememberScrollState()),
                verticalAlignment = Alignment.CenterVertically
            ) {
                modeTitles.forEachIndexed { index, title ->
                    Column(
                        Modifier
                            .clickable {
                                // SelectModeAction receives the tab's title, index and modeState.
                                // After it runs, hasFrontImage is reset on every tap, including a
                                // tap on the tab already selected.
                                SelectModeAction(this@CameraActivity, title, modeState, index).invoke()
                                viewModel.hasFrontImage.value = false
                            }
                            .padding(horizontal = Dimens.horizontalPadding, vertical = 8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Example: if modeState is 2, only the third tab takes the theme's
                        // secondary color; the others stay white.
                        val color = if (modeState.value == index) MaterialTheme.colors.secondary else Color.White
                        // The color is provided through LocalContentColor, so tab content that
                        // reads the current content color follows the selection.
                        CompositionLocalProvider(LocalContentColor provides color) {
                            CameraTabContent(title)
                        }
                    }
                }
            }

            CameraBottomBar()
        }
    }

    /**
     * Three icons are spaced evenly in a 112dp bar. Close and gallery are sized 30dp, while
     * capture keeps its own size and gets an unbounded ripple of radius 40dp.
     */
    @Composable
    fun CameraBottomBar() {
        Row(
            Modifier
                .fillMaxWidth()
                .height(112.dp)
                .background(ColorTokens.background),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val iconSize = 30.dp
            // Close
            CommonIcon(
                painterResource(R.drawable.ic_arrow_back),
                modifier = Modifier.size(iconSize).semantics { contentDescription = "返回" },
                onClick = { finish() }
            )
            // Capture
            CommonIcon(
                painterResource(R.drawable.ic_camera_capture),
                modifier = Modifier.semantics { contentDescription = "拍照" },
                indication = ripple(bounded = false, radius = 40.dp),
                onClick = { takePicture() }
            )
            // Gallery
            CommonIcon(
                painterResource(R.drawable.ic_camera_album),
                modifier = Modifier.size(iconSize).semantics { contentDescription = "相册" },
                onClick = { openGallery() }
            )
        }
    }

    /**
     * The factory runs when the view first enters composition, and the PreviewView fills its
     * parent.
     */
    @Composable
    fun cameraPreview() {
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { context ->
                val previewView = PreviewView(context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }
                // Bound once the view is attached.
                previewView.post {
                    // post defers binding until the view is attached. Here this is the activity,
                    // whose lifecycle the camera follows, and the capture use case comes from the
                    // view model, so takePicture uses the same one.
                    bindCameraUseCases(previewView, this, viewModel.imageCapture)
                }
                previewView
            }
        )
    }

    /** Takes a picture into a new file, compresses it and hands it to CameraResultHandler. */
    private fun takePicture() {
        // A capture in progress blocks another tap, so two captures never overlap.
        if (viewModel.isCapturing.value) return
        // If no file can be created, the method returns before setting the flag, so the flag is
        // not left on.
        val imageFile =
            FileHelper.createFile(this, Environment.DIRECTORY_PICTURES, "IMG", "jpg") ?: return
        viewModel.isCapturing.value = true
        val outputFileOptions = ImageCapture.OutputFileOptions.Builder(imageFile).build()
        // Callbacks run on the main executor, so they update the view model's state on the main
        // thread.
        viewModel.imageCapture.takePicture(
            outputFileOptions,
            ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageSavedCallback {
                override fun onError(e: ImageCaptureException) {
                    e.printStackTrace()
                    // The failed capture's file is deleted and the flag cleared so the user can
                    // try again.
                    imageFile.delete()
                    viewModel.isCapturing.value = false
                }

                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    // The flag is cleared as soon as the file is saved, so the next capture can
                    // start while compression runs.
                    viewModel.isCapturing.value = false
                    val filePath = imageFile.canonicalPath
                    val media = LocalMedia()
                    media.path = filePath
                    // The compressor gets a one-item list with the saved file's canonical path,
                    // and CameraResultHandler receives the same path along with this activity.
                    compressor.onStartCompress(
                        this@CameraActivity,
                        arrayListOf(media),
                        CameraResultHandler(this@CameraActivity, filePath, this@CameraActivity, 0)
                    )
                }
            }
        )
    }

    /**
     * Picks from the system gallery. Multi-page and ID-card scans collect pictures (one pick is added
     * to the collection and shown as the thumbnail); the other modes pick and go on to the editor.
     */
    private fun openGallery() {
        val mode = viewModel.recognitionMode.value
        // Example: in ScanIDCard or ScanMultiFile mode the gallery allows one picture; in any
        // other mode several can be picked.
        val isSingle = mode == ScanType.ScanMultiFile || mode == ScanType.ScanIDCard
        // The result comes back through CameraResultCallback, which is told whether the pick was
        // single.
        PictureSelector.create(this)
            .openSystemGallery(SelectMimeType.ofImage())
            .setSelectionMode(if (isSingle) SelectModeConfig.SINGLE else SelectModeConfig.MULTIPLE)
            .forSystemResultActivity(CameraResultCallback(this, isSingle))
    }
}

/** Binds the back camera's preview to [previewView] and [imageCapture] to the activity lifecycle. */
fun bindCameraUseCases(previewView: PreviewView, activity: ComponentActivity, imageCapture: ImageCapture) {
    // getInstance returns a future; the listener runs on the main executor once the provider is
    // ready.
    val providerFuture = ProcessCameraProvider.getInstance(activity)
    providerFuture.addListener({
        try {
            val provider = providerFuture.get()
            val preview = Preview.Builder().build()
            preview.setSurfaceProvider(previewView.surfaceProvider)
            // Unbinding everything first means a repeated call replaces the previous preview and
            // capture bindings.
            provider.unbindAll()
            // Bound to the activity's lifecycle, the camera starts and stops with it.
            provider.bindToLifecycle(activity, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageCapture)
        } catch (e: Exception) {
            // A failure, such as no back camera or a binding error, is only printed, and the
            // preview stays empty.
            e.printStackTrace()
        }
    }, ContextCompat.getMainExecutor(activity))
}
