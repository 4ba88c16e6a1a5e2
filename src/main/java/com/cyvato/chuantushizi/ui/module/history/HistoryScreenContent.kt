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
fun HistoryScreenContent(context: HistoryActivity) {
            InitImmersionBar()
            // The drawer state is recreated through remember on each composition and stored on the
            // activity, so code outside composition can open or close the drawer.
            context.bottomDrawerState = rememberBottomDrawerState(BottomDrawerValue.Closed)
            val historyActivity = context
            // The scope is remembered in a replaceable group, so one coroutine scope survives
            // recompositions and is cancelled when this composition leaves.
            val coroutineScope = rememberCoroutineScope()
            // Kept on the activity so click handlers can launch drawer animations in a scope tied
            // to this composition.
            historyActivity.bottomDrawerScope = coroutineScope
            // The drawer content comes first and the page body is the last lambda.
            BottomDrawer(
                drawerContent = { BottomDrawerContent(context).invoke(this, currentComposer, 0) },
                drawerState = context.bottomDrawerState,
                // closed, the drawer would take every upward scroll of the list
                gesturesEnabled = context.bottomDrawerState.isOpen,
                content = { HistoryAppBarContent(context).invoke(currentComposer, 0) }
            )
            // Nothing is shown unless dialogVisible is true; showPrimaryDialog then picks between
            // the two dialogs.
            if (context.isSaving.value) {
                if (context.isDownloading.value) {
                    // Tapping outside does nothing; only the dialog's buttons close it, through
                    // ClearSelectionAction.
                    AlertDialog(NoOpAction.INSTANCE, HistoryComposables.primaryConfirmButton, dismissButton = { ConfirmButtonContent(context).invoke(currentComposer, 0) }, title = HistoryComposables.primaryTitle, text = HistoryComposables.primaryText)
                } else {
                    // This dialog's text depends on the activity, so unlike the fixed primary text
                    // it is built here.
                    AlertDialog(EmptyAction.INSTANCE, HistoryComposables.secondaryConfirmButton, dismissButton = { DismissButtonContent(context).invoke(currentComposer, 0) }, title = HistoryComposables.secondaryTitle, text = { SecondaryDialogText(context) })
                }
            }
}
