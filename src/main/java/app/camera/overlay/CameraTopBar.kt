/*
 * Draws a fixed-height, full-width bar with two icon toggles (flash, then guide) whose checked
 * state and icons are read from the caller's MutableState values; nothing here writes those
 * states, since each toggle's change is handed straight to the caller's callback, so the caller
 * must update them for the icons to flip.
 */
package app.camera.overlay

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.theme.ColorTokens
import app.theme.Dimens
import app.ui.common.CommonIconToggleButton
import com.cyvato.chuantushizi.R

@Composable
fun CameraTopBar(
    isGuideOpen: MutableState<Boolean>,
    isFlashOpen: MutableState<Boolean>,
    onFlashChange: (checked: Boolean) -> Unit,
    onGuideChange: (checked: Boolean) -> Unit
) {
    // With exactly two children, SpaceBetween pins flash to the start and guide to the end, and
    // zero vertical padding keeps both centred in the full bar height.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(Dimens.barHeight)
            .background(ColorTokens.barBackground)
            .padding(
                horizontal = Dimens.horizontalPadding,
                vertical = 0.dp
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Reading isFlashOpen.value here and in the icon below ties both to the same state, so
        // they stay in step on recomposition.
        CommonIconToggleButton(
            checked = isFlashOpen.value,
            // The icon has no word; this one is its description.
            modifier = Modifier.semantics { contentDescription = "闪光灯" },
            onCheckedChange = onFlashChange
        ) {
            // No description here, since the button above carries it; ContentScale.None draws the
            // drawable unscaled within the iconSize box.
            Image(
                painter = painterResource(id = if (isFlashOpen.value) R.drawable.ic_flash else R.drawable.ic_flash_off),
                contentDescription = null,
                modifier = Modifier.size(Dimens.iconSize),
                contentScale = ContentScale.None
            )
        }
        CommonIconToggleButton(
            checked = isGuideOpen.value,
            // The icon has no word; this one is its description.
            modifier = Modifier.semantics { contentDescription = "参考线" },
            onCheckedChange = onGuideChange
        ) {
            // While the guide is on this shows ic_icon_hide, and ic_icon_show while it is off.
            Image(
                painter = painterResource(id = if (isGuideOpen.value) R.drawable.ic_icon_hide else R.drawable.ic_icon_show),
                contentDescription = null,
                modifier = Modifier.size(Dimens.iconSize),
                contentScale = ContentScale.None
            )
        }
    }
}
