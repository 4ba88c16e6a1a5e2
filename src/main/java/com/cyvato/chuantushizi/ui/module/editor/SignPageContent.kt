package com.cyvato.chuantushizi.ui.module.editor

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.cyvato.chuantushizi.ui.theme.ExtendedTheme
import signature.SignatureDrawableItem

/**
 * Composable holder for one page of the signing editor; the MutableState arguments are shared with
 * the caller, so StickerPanel writes selection and signature changes back to the same state.
 */
class SignPageContent(
    private val index: Int,
    private val bitmap: Bitmap,
    private val signatures: MutableState<List<SignatureDrawableItem>>,
    private val selectedSignature: MutableState<SignatureDrawableItem?>,
    private val selectedIndex: MutableState<Int?>,
    private val isEnabled: MutableState<Boolean>,
    private val onVisibilityChange: (Boolean) -> Unit
) {

    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        // Padding is applied before background, so the theme background fills only the area inside
        // the scaffold's inner padding.
        Modifier
            .padding(innerPadding)
            .fillMaxSize()
            .background(ExtendedTheme.colors.background)
            .let {

                // StickerPanel receives the fully built modifier, which is why the chain ends in
                // let.
                StickerPanel(
                    modifier = it,
                    index = index,
                    bitmap = bitmap,
                    signatures = signatures,
                    selectedSignature = selectedSignature,
                    selectedIndex = selectedIndex,
                    isEnabled = isEnabled,
                    onVisibilityChange = onVisibilityChange
                )
            }
    }

}
