/*
 * Hosts a full-screen camera screen for photographing a signature on white paper: onCreate
 * composes it only when camera permission is already granted, otherwise it toasts and closes. One
 * ImageCapture instance is shared by the flash toggle, which sets its flash mode, by startCamera,
 * which binds it with the preview, and by the capture button, which writes a photo to a new file.
 * Binding starts from the preview view's message queue once the AndroidView factory has built it.
 * A saved photo is wrapped in a LocalMedia and handed to ImageCompressEngine with a
 * CameraResultHandler that holds this activity and the file.
 */
package com.cyvato.chuantushizi.ui.module.camera

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.view.PreviewView
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.min
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.cyvato.chuantushizi.R
import app.camera.overlay.CameraResultHandler
import app.manager.FileHelper
import app.manager.ImageCompressEngine
import app.manager.ToastHelper
import app.theme.ColorTokens
import app.theme.Dimens
import app.ui.common.CommonIcon
import app.ui.common.CommonIconToggleButton
import app.ui.common.InitImmersionBar
import com.luck.picture.lib.entity.LocalMedia

class SignCameraActivity : ComponentActivity() {

    private lateinit var previewView: PreviewView
    /**
     * Built once per activity instance and used by the flash toggle, the capture button and camera
     * binding; flash changes reach the camera only because this same object is the one passed to
     * bindCameraUseCases.
     */
    private val imageCapture = ImageCapture.Builder()
        .build()
    private val compressor = ImageCompressEngine()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only checks the permission; when it is missing the screen shows a toast and finishes
        // without ever calling setContent, so cameraPage and the camera are never started.
        when {
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED -> {
                setContent {
                    InitImmersionBar(ColorTokens.background, darkIcon = false)
                    cameraPage()
                }
            }

            else -> {
                ToastHelper.show(Toast.LENGTH_SHORT, getString(R.string.camera_permission_denied))
                finish()
            }
        }
    }

    @Composable
    fun cameraPage() {
        Column(
            Modifier
                .fillMaxSize()
                .background(color = Color.Black),
            verticalArrangement = Arrangement.Top
        ) {
            // 顶栏
            cameraTopBar()

            // 拍照区域
            BoxWithConstraints(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                // 取 3:4 预览高度与剩余可用高度中较小者
                val height = min(maxWidth * 4 / 3, maxHeight - Dimens.barHeight - 112.dp)
                // Height is the smaller of the 3:4 preview height and the space left after the
                // hint bar and the 112 dp bottom bar; e.g. a 360 dp wide screen gives 480 dp, but
                // if only 400 dp remain the box is 400 tall and aspectRatio makes it 300 wide.
                Box(
                    Modifier
                        .height(height)
                        .aspectRatio(3f / 4)
                        .background(color = Color.Blue)
                ) {
                    // Composed before the Canvas so the alignment frame is drawn over the preview;
                    // the frame takes 80% of the box width at 2:1, e.g. 240 by 120 dp in a 300 dp
                    // wide box, centred.
                    cameraPreview()

                    // 签名对准框
                    Canvas(
                        modifier = Modifier
                            .fillMaxWidth(0.8f)
                            .aspectRatio(2f)
                            .align(Alignment.Center),
                        onDraw = DrawDashedBorder
                    )
                }
            }

            // 操作区域
            Column(
                Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .background(ColorTokens.background)
            ) {
                // 文字描述
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(Dimens.barHeight)
                ) {
                    Text(
                        "请在白纸上签名，对准签名扫描提取",
                        modifier = Modifier.align(Alignment.Center),
                        color = Color.White
                    )
                }

                // 底栏
                cameraBottomBar()
            }
        }
    }

    @Composable
    fun cameraTopBar() {
        // Held with remember only, so flash starts off whenever the top bar enters composition,
        // including after the activity is recreated.
        val flashOn = remember { mutableStateOf(false) }

        Row(
            Modifier
                .fillMaxWidth()
                .height(Dimens.barHeight)
                .background(ColorTokens.background)
                .padding(horizontal = Dimens.paddingHorizontal, vertical = 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 闪光灯
            CommonIconToggleButton(
                checked = flashOn.value,
                onCheckedChange = { value -> flashOn.value = value },
                content = {
                    val icon = if (flashOn.value) {
                        // Flash mode is written while the icon composes, so each toggle
                        // recomposition pushes the new mode into imageCapture before the next
                        // takePicture.
                        imageCapture.flashMode = ImageCapture.FLASH_MODE_ON
                        R.drawable.ic_flash_on
                    } else {
                        imageCapture.flashMode = ImageCapture.FLASH_MODE_OFF
                        R.drawable.ic_flash_off
                    }
                    Image(
                        painter = painterResource(icon),
                        contentDescription = null,
                        modifier = Modifier.size(Dimens.iconSize),
                        contentScale = ContentScale.None
                    )
                }
            )
        }
    }

    @Composable
    fun cameraBottomBar() {
        val context = LocalContext.current
        Row(
            Modifier
                .fillMaxWidth()
                .height(112.dp),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Shared with the trailing Spacer so the back icon and the empty slot match in width
            // and SpaceAround keeps the capture button centred.
            val iconSize = 30.dp

            // 关闭
            CommonIcon(
                painterResource(R.drawable.ic_arrow_back),
                modifier = Modifier.size(iconSize),
                indication = ripple(bounded = false, radius = 24.dp),
                onClick = { finish() }
            )

            // 拍摄
            CommonIcon(
                painterResource(R.drawable.ic_camera_capture),
                modifier = Modifier.semantics { contentDescription = "拍照" },
                indication = ripple(bounded = false, radius = 40.dp)
            ) {
                val imageFile =
                    FileHelper.createFile(context, Environment.DIRECTORY_PICTURES, "IMG", "jpg")
                // If no file could be created the tap does nothing, with no message to the user.
                imageFile ?: return@CommonIcon
                val outputFileOptions = ImageCapture.OutputFileOptions.Builder(imageFile).build()
                // CameraX writes the JPEG straight into imageFile; the main executor means both
                // callbacks below run on the UI thread.
                imageCapture.takePicture(
                    outputFileOptions,
                    ContextCompat.getMainExecutor(context),  // 回调在主线程执行
                    object : ImageCapture.OnImageSavedCallback {
                        // 回调接口
                        override fun onError(e: ImageCaptureException) {
                            // 输出错误信息
                            e.printStackTrace()
                            // Drops the file created before capture so a failed shot does not keep
                            // an empty or partial image.
                            imageFile.delete()
                        }

                        // Uses the canonical path of the file just written; the single-item list
                        // goes to the compressor, and CameraResultHandler receives the context,
                        // this activity and the original file as the compressor's callback
                        // argument.
                        override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                            // 压缩保存的照片
                            val filePath = imageFile.canonicalPath
                            val media = LocalMedia()
                            media.path = filePath
                            compressor.onStartCompress(
                                context,
                                arrayListOf(media),
                                CameraResultHandler(context, this@SignCameraActivity, imageFile)
                            )
                        }
                    }
                )
            }

            // Right-hand slot that balances the back icon.
            Spacer(modifier = Modifier.size(iconSize))
        }
    }

    @Composable
    fun cameraPreview() {
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { context ->
                previewView = PreviewView(context).apply {
                    this.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }
                // 通过视图消息队列启动相机
                previewView.post {
                    // Posting defers binding until after the factory returns and the view is in
                    // the hierarchy; passing this activity ties the bound use cases to its
                    // lifecycle.
                    startCamera(previewView, this)
                }
                previewView
            }
        )
    }

    /** Binds the preview and this screen's imageCapture to the activity lifecycle. */
    private fun startCamera(previewView: PreviewView, activity: ComponentActivity) {
        bindCameraUseCases(previewView, activity, imageCapture)
    }

}
