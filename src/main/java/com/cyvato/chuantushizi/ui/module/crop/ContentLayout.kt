/*
 * Fills the crop screen's body with the crop view, wrapping the activity's CropImageView
 * composable in the scaffold's inner padding, the theme background and an extra spacing inset.
 */
package com.cyvato.chuantushizi.ui.module.crop

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.theme.Dimens
import app.theme.ExtendedTheme

class ContentLayout(
    private val activity: CropActivity,
    private val isFullImageState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        // Order matters: the first padding keeps the background clear of the bars, and the second
        // insets the image inside the coloured area.
        Modifier
            .padding(
                innerPadding,
            ).background(ExtendedTheme.colors.background)
            .padding(Dimens.spacing)
            .fillMaxSize()
            .run {
                activity.CropImageView(
                    modifier = this,
                    bitmap = activity.bitmapState,
                    isFullImage = isFullImageState,
                )
            }
    }
}
