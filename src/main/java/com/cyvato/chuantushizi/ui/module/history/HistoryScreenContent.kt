package com.cyvato.chuantushizi.ui.module.history

import androidx.compose.material.AlertDialog
import androidx.compose.material.BottomDrawer
import androidx.compose.material.BottomDrawerValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.rememberBottomDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.rememberCoroutineScope

import app.ui.common.InitImmersionBar

import app.history.tasks.HistoryComposables

/**
 * Root composable of the history screen: status bar setup, bottom drawer with the page inside, and
 * at most one alert dialog.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun HistoryScreenContent(activity: HistoryActivity) {
            // Called first, before the drawer or any dialog of the screen is composed.
            InitImmersionBar()
            // The drawer state is recreated through remember on each composition and stored on the
            // activity, so code outside composition can open or close the drawer.
            activity.bottomDrawerState = rememberBottomDrawerState(BottomDrawerValue.Closed)
            // The scope is remembered in a replaceable group, so one coroutine scope survives
            // recompositions and is cancelled when this composition leaves.
            val coroutineScope = rememberCoroutineScope()
            // Kept on the activity so click handlers can launch drawer animations in a scope tied
            // to this composition.
            activity.bottomDrawerScope = coroutineScope
            // The drawer content comes first and the page body is the last lambda.
            BottomDrawer(
                drawerContent = { BottomDrawerContent(activity).invoke(this, currentComposer, 0) },
                drawerState = activity.bottomDrawerState,
                // closed, the drawer would take every upward scroll of the list
                gesturesEnabled = activity.bottomDrawerState.isOpen,
                content = { HistoryPageContent(activity).invoke(currentComposer, 0) }
            )
            // Nothing is shown unless dialogVisible is true; isDownloading then picks between
            // the two dialogs.
            if (activity.dialogVisible.value) {
                // While both flags are true the progress dialog is shown; CancelDownloadAction
                // clears both, so neither dialog stays.
                if (activity.isDownloading.value) {
                    // Tapping outside does nothing; only the dialog's buttons close it, through
                    // CancelDownloadAction.
                    AlertDialog(NoOpDownloadProgressDismiss.INSTANCE, HistoryComposables.primaryConfirmButton, dismissButton = { DownloadProgressCancelButtonContent(activity).invoke(currentComposer, 0) }, title = HistoryComposables.primaryTitle, text = HistoryComposables.primaryText)
                } else {
                    // This dialog's text depends on the activity, so unlike the fixed primary text
                    // it is built here.
                    AlertDialog(NoOpDownloadResultDismiss.INSTANCE, HistoryComposables.secondaryConfirmButton, dismissButton = { DownloadResultCloseButtonContent(activity).invoke(currentComposer, 0) }, title = HistoryComposables.secondaryTitle, text = { DownloadResultText(activity) })
                }
            }
}
