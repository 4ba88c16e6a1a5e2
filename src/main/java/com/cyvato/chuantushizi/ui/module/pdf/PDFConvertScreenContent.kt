/*
 * Lays out the PDF conversion screen: a bottom drawer over the page, both given the title picked
 * by the conversion direction, plus the progress and result dialogs. The drawer state and a
 * composition coroutine scope are stored in the view model, so the convert job can open the
 * drawer. convert raises converting and progressShown, which shows the progress dialog; once the
 * job clears progressShown, the same branch switches to the result dialog, whose text is
 * viewModel.filePath.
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

import app.pdf.task.ConvertTarget
import app.ui.common.InitImmersionBar
import kotlinx.coroutines.CoroutineScope

@Composable
fun PDFConvertScreenContent(activity: PDFConvertActivity) {
        InitImmersionBar()
        // Title string depends on the conversion direction
        val titleRes = when (activity.convertType) {
            ConvertTarget.TO_IMAGE -> R.string.pdf_to_image
            ConvertTarget.TO_WORD -> R.string.pdf_to_word
        }
        val title = stringResource(titleRes)
        val viewModel = activity.viewModel
        val bottomDrawerState: BottomDrawerState = rememberBottomDrawerState(BottomDrawerValue.Closed)
        // This runs on every recomposition, but the remembered state is the same object, so the
        // view model always holds the drawer actually on screen.
        viewModel.bottomDrawerState = bottomDrawerState
        val coroutineScope: CoroutineScope = rememberCoroutineScope()
        // This scope is cancelled when the screen leaves composition, so drawer animations
        // launched through the view model stop with it.
        viewModel.bottomDrawerScope = coroutineScope
        // Zero elevation and a transparent sheet give the drawer no shadow or colour of its own;
        // only its content shows.
        val drawerElevation = 0.dp
        val drawerBackgroundColor = Color.Transparent
        // The same title string feeds both the drawer and the page.
        BottomDrawer(
            drawerContent = { composableLambda(currentComposer, 1067372814, true, ConvertDrawerContent(activity, title)).invoke(this, currentComposer, 0) },
            drawerState = bottomDrawerState,
            drawerElevation = drawerElevation,
            drawerBackgroundColor = drawerBackgroundColor,
            content = { composableLambda(currentComposer, 811197045, true, ConvertPageContent(activity, title)).invoke(currentComposer, 0) }
        )
        // converting controls whether any dialog is shown; progressShown chooses between the progress
        // and the result dialog.
        if (activity.viewModel.converting.value) {
            if (activity.viewModel.progressShown.value) {
                // The confirm slot is empty, so the cancel button is the progress dialog's only
                // button.
                AlertDialog(NoOpConvertProgressDismiss.INSTANCE, PDFConvertComposableSingletons.progressConfirmButton, dismissButton = { composableLambda(currentComposer, 701992859, true, ConvertProgressCancelButtonContent(activity)).invoke(currentComposer, 0) }, title = PDFConvertComposableSingletons.progressTitle, text = PDFConvertComposableSingletons.progressText)
            } else {
                // Reached while converting is still true but progressShown has been cleared; the
                // close button is the only button left on this dialog.
                AlertDialog(NoOpConvertResultDismiss.INSTANCE, PDFConvertComposableSingletons.resultConfirmButton, dismissButton = { composableLambda(currentComposer, -1661103118, true, ConvertResultCloseButtonContent(activity)).invoke(currentComposer, 0) }, title = PDFConvertComposableSingletons.resultTitle, text = { ConvertResultTextContent(activity) })
            }
        }
}
