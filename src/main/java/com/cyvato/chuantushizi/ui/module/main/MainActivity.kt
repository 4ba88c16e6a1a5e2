package com.cyvato.chuantushizi.ui.module.main

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import android.app.AlertDialog
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.content.ContextCompat
import app.camera.overlay.ScanType
import app.editor.async.ClickActionListener
import app.editor.async.PermissionRequestClickListener
import app.main.composables.HomeScreenContent
import app.manager.AppPreferences
import app.manager.AppState
import app.manager.WeChatApi
import app.theme.Dimens
import app.theme.ScanKingTheme
import app.ui.common.CommonTopAppBar
import app.web.SchemeHandler
import com.cyvato.chuantushizi.R
import com.cyvato.chuantushizi.ui.module.camera.CameraActivity

/** The launcher: the privacy page on first launch, then loading, then the home page. */
class MainActivity : ComponentActivity() {

    /**
     * Privacy shows the terms, Loading covers AppManager.initData, MainView is the home page.
     */
    enum class PageState { Privacy, Loading, MainView }

    /** The same state that AppManager.initData moves on. */
    @JvmField
    val pageState: MutableState<PageState> = AppManager.pageState

    /** The mode the camera opens in once the permission is there. */
    @JvmField
    val cameraType: MutableState<ScanType> = mutableStateOf(ScanType.OCR)

    /** The home banner's image: the VIP home image that AppManager stores in AppState.vipHomeImage. */
    @JvmField
    val homeBannerImage: State<String?> = AppState.vipHomeImage

    /**
     * Registered at construction, as registerForActivityResult requires before the activity
     * starts. A refusal runs the same listener as the rationale's deny button.
     */
    @JvmField
    val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) openCamera() else ClickActionListener(this, 1).onClick(null, 0)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ScanKingTheme {
                MainPageContent(this).invoke(currentComposer, 0)
            }
        }
        // After the first consent every launch goes straight to loading.
        if (pageState.value == PageState.Privacy && AppPreferences.prefs.getBoolean("sc_is_agree_to_agreement", false)) {
            AgreeClickAction(this).invoke()
        }
    }

    /** SDKs that may start only after the user agreed to the privacy terms. */
    fun initSdks() {
        // The application context keeps the registration from holding this activity.
        WeChatApi.regToWx(applicationContext)
    }

    private fun openCamera() {
        // cameraType is read at open time, so the mode chosen before any permission prompt is the
        // one used.
        CameraActivity.start(this, cameraType.value)
    }

    @Composable
    fun MainView() {
        val context = LocalContext.current
        Column(Modifier.fillMaxSize()) {
            CommonTopAppBar { TopBarContent(context).invoke(this, currentComposer, 0) }
            ConstraintLayout(
                Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(Dimens.pagePadding)
            ) {
                HomeScreenContent(this, {}, context, this@MainActivity).invoke()
            }
        }
    }

    /** The splash ad's slot: no ad SDK runs in this build, so it shows nothing. */
    @Composable
    fun SplashAdViewUsingContainer() {
    }

    companion object {
        @JvmField
        val defaultValue = 0

        /** Opens the camera, asking for the permission first with a dialog that explains it. */
        @JvmStatic
        fun requestCameraPermission(activity: MainActivity) {
            // With the permission already granted, no dialog appears and the camera opens at once.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                activity.openCamera()
                return
            }
            // Deny runs the same listener as a refused system request, so both paths end the same
            // way.
            AlertDialog.Builder(activity)
                .setMessage(R.string.camera_permission_rationale)
                .setPositiveButton(R.string.allow, PermissionRequestClickListener(activity, 1))
                .setNegativeButton(R.string.deny, ClickActionListener(activity, 1))
                .show()
        }

        /** A launch through a reward link (the app's scheme) is handed to the scheme handler once loading ends. */
        @JvmStatic
        fun handleRewardLink(activity: MainActivity) {
            // A launch without an intent or a data URI does nothing.
            val link = activity.intent?.dataString ?: return
            // Only links starting with the app's scheme prefix are handed on, and the match is
            // case-sensitive.
            if (link.startsWith("dwmctsz://")) SchemeHandler.handle(link)
        }
    }
}
