/*
 * Builds the PDF merge screen: a bottom drawer whose sheet and page both get the screen title,
 * with a dialog above it driven by the view model's flags. The drawer state and a coroutine scope
 * remembered here are stored on the activity's view model, so the view model has a state and a
 * scope to act on the drawer with. While progressVisible is true, the dialog shows progress with a
 * cancel button during merging, and the result with a close button once merging is false.
 */
package com.cyvato.chuantushizi.ui.module.pdf

import androidx.compose.material.AlertDialog
import androidx.compose.material.BottomDrawer
import androidx.compose.material.BottomDrawerState
import androidx.compose.material.BottomDrawerValue
import androidx.compose.material.rememberBottomDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cyvato.chuantushizi.R

import app.ui.common.InitImmersionBar
import kotlinx.coroutines.CoroutineScope

@Composable
fun PDFMergeScreenContent(activity: PDFMergeActivity) {
        InitImmersionBar()
        val title = stringResource(R.string.pdf_merge)
        val viewModel = activity.viewModel
        val bottomDrawerState: BottomDrawerState = rememberBottomDrawerState(BottomDrawerValue.Closed)
        // This is reassigned on each recomposition, but rememberBottomDrawerState returns the same
        // state object each time, so the view model keeps holding the live one.
        viewModel.bottomDrawerState = bottomDrawerState
        val coroutineScope: CoroutineScope = rememberCoroutineScope()
        // The scope belongs to this composition and is cancelled when it leaves, so work launched
        // on it stops with the screen.
        viewModel.bottomDrawerScope = coroutineScope
        val drawerElevation = 0.dp
        val drawerBackgroundColor = Color.Transparent
        // The drawer content gets the title string so the save or share sheet matches the screen.
        BottomDrawer(
            drawerContent = { composableLambda(currentComposer, 651205678, true, MergeDrawerContent(activity, title)).invoke(this, currentComposer, 0) },
            drawerState = bottomDrawerState,
            drawerElevation = drawerElevation,
            drawerBackgroundColor = drawerBackgroundColor,
            content = { composableLambda(currentComposer, 2132965653, true, MergePageContent(activity, title)).invoke(currentComposer, 0) }
        )
        if (activity.viewModel.progressVisible.value) {
            if (activity.viewModel.merging.value) {
                AlertDialog(NoOpMergeProgressDismiss.INSTANCE, PDFMergeComposableSingletons.progressConfirmButton, dismissButton = { composableLambda(currentComposer, 18917691, true, MergeProgressCancelButtonContent(activity)).invoke(currentComposer, 0) }, title = PDFMergeComposableSingletons.progressTitle, text = PDFMergeComposableSingletons.progressText)
            } else {
                // The result text is composed from the activity each time, unlike the fixed
                // progress text.
                AlertDialog(NoOpMergeResultDismiss.INSTANCE, PDFMergeComposableSingletons.resultConfirmButton, dismissButton = { composableLambda(currentComposer, -1314098926, true, MergeResultCloseButtonContent(activity)).invoke(currentComposer, 0) }, title = PDFMergeComposableSingletons.resultTitle, text = { MergeResultTextContent(activity) })
            }
        }
}
