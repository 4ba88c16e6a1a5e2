package com.cyvato.chuantushizi.ui.module.camera

import androidx.camera.core.ImageCapture
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.camera.overlay.ScanType
import app.manager.AppPreferences
import com.luck.picture.lib.entity.LocalMedia

class CameraViewModel : ViewModel() {
    val recognitionMode = mutableStateOf(ScanType.OCR)
    /**
     * Read once when the view model is created; a later change to the stored flag is not picked up
     * here.
     */
    val guideShown = mutableStateOf(
        AppPreferences.prefs.getBoolean(
            "sc_open_guide",
            false
        )
    )
    val isCapturing = mutableStateOf(false)
    val selectedPath = mutableStateOf<String?>(null)
    val isProcessing = mutableStateOf(false)
    val selectedMedia = arrayListOf<LocalMedia>()
    /** ID-card mode: true once the front side has been captured, so the overlay shows the back outline. */
    val hasFrontImage = mutableStateOf(false)
    /**
     * Built once per view model, so every capture goes through this same use case instance.
     */
    val imageCapture = ImageCapture.Builder().build()
}
