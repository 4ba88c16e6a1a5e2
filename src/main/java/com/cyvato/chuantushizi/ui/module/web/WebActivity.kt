package com.cyvato.chuantushizi.ui.module.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.agreement.AgreementType
import app.manager.ShareBottomSheet
import app.theme.ScanKingTheme
import app.web.ComposeSingletons

/**
 * Shows one of the app's web pages (agreements, invite page) under a top bar with a back icon and
 * the given title. Links of the page can open the WeChat share sheet (ShareBottomSheet).
 */
class WebActivity : ComponentActivity() {
    companion object WebLauncher {
        /**
         * Extra keys written by start and read back in onCreate; the two must stay the same.
         */
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_TYPE = "type"

        /** Opens the page of [type] (its url under the API base URL) titled [title]. */
        @JvmStatic
        fun start(context: Context, title: String, type: AgreementType) {
            val intent = Intent(context, WebActivity::class.java)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_TYPE, type)
            // A non-activity context (application, service) has no task to start into. Without
            // NEW_TASK, startActivity can throw there.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    @OptIn(ExperimentalMaterialApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing title shows as an empty bar title rather than failing.
        val title = intent.getStringExtra(EXTRA_TITLE) ?: ""
        // A missing extra, or one that is not an AgreementType, gives a null url. The untyped
        // getter is used because the typed overload exists only on newer API levels.
        @Suppress("DEPRECATION")
        val url = (intent.getSerializableExtra(EXTRA_TYPE) as? AgreementType)?.url
        setContent {
            ScanKingTheme {
                // The same state object goes to the top bar and the page body, so a title set
                // through it by the body shows in the bar.
                val webTitle = remember { mutableStateOf(title) }
                val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
                // Reading .value here subscribes this composition, so a change of the shared flag
                // recomposes it and restarts the effect below.
                val sheetVisible = ShareBottomSheet.isVisible.value
                // The share sheet follows the shared flag; hiding it by a swipe or an outside tap
                // clears the flag again.
                LaunchedEffect(sheetVisible) {
                    // show and hide suspend while the sheet animates. A new flag value cancels the
                    // running effect before the next one starts.
                    if (sheetVisible) sheetState.show() else sheetState.hide()
                }
                LaunchedEffect(sheetState.currentValue) {
                    if (sheetState.currentValue == ModalBottomSheetValue.Hidden) {
                        ShareBottomSheet.isVisible.value = false
                    }
                }
                ModalBottomSheetLayout(
                    sheetContent = { ComposeSingletons.sheetContent.invoke(this, currentComposer, 0) },
                    sheetState = sheetState
                ) {
                    Scaffold(
                        topBar = { WebScaffoldContent(webTitle).invoke(currentComposer, 0) },
                        content = { padding -> WebContentBody(webTitle, url).invoke(padding, currentComposer, 0) }
                    )
                }
            }
        }
    }
}
