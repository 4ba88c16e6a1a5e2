package com.cyvato.chuantushizi.ui.module.editor

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.ExtendedTheme

/**
 * The signature mode over the editor, as EditorContent.java composes it: while showSignPage,
 * [SignPage] edits the pager's current page with the saved signatures (SignViewModel.stateHolder),
 * the placed ones (elements), the pen colour and the "save now" flag (isProcessing). Picking a
 * signature places it (AddSignBitmapAction), a long press deletes the saved file (DeleteSignAction),
 * and leaving goes through confirmDiscardOrReset (ApplyBooleanAction).
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun EditorActivity.SignPageOverlay() {
    // Composes nothing while the sign page is hidden, so SignPage leaves the tree and its
    // remembered state goes with it.
    if (!editorViewModel.showSignPage.value) return
    // currentPage is read once, so the index and the bitmap passed below always refer to the same
    // page.
    val index = editorViewModel.currentPage
    // ScanMultiFile's extra "add pages" page has no bitmap to sign.
    val bitmap = editorViewModel.bitmapList.getOrNull(index) ?: return
    // The casts are unchecked in their parameter types; at runtime only the function arity is
    // checked.
    SignPage(
        index = index,
        bitmap = bitmap,
        signs = signViewModel.stateHolder.value,
        stickerListState = signViewModel.elements,
        curStickerColor = signViewModel.penColor,
        isSaveBitmap = signViewModel.isProcessing,
        attachSign = AddSignBitmapAction(this) as (Bitmap) -> Unit,
        deleteSign = DeleteSignAction(this) as (String) -> Unit,
        dismissPage = ApplyBooleanAction(this)
    )
}

/** SignPageContent's page modifier: the Scaffold's inner padding, then the theme background. */
@Composable
fun signPageModifier(innerPadding: PaddingValues): Modifier =
    Modifier
        .padding(innerPadding)
        .fillMaxSize()
        .background(ExtendedTheme.colors.background)
