/*
 * Builds the crop screen's bottom action bar as a Compose row: reset and rotate buttons on the
 * left, an optional toggle between full-image and crop modes, then a flexible spacer that pushes a
 * confirm button to the right edge. The toggle shares isFullImageState with the crop view, so
 * flipping it both relabels the button and changes how the image is shown. The confirm button
 * hands imagePath and index to CropAction.
 */
package com.cyvato.chuantushizi.ui.module.crop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cyvato.chuantushizi.R
import app.ui.common.CommonButton
import app.ui.common.IconTextButton
import app.theme.Dimens

/**
 * Holds what the buttons' actions need; invoking an instance as a composable emits the whole row.
 */
class ButtonRow(
    private val activity: CropActivity,
    private val isFullImageState: MutableState<Boolean>,
    private val imagePath: String?,
    private val index: Int,
) {
    @Composable
    operator fun invoke() {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(Dimens.barHeight)
                    .padding(horizontal = Dimens.spacing, vertical = 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            assortedButtons()

            // The full-image toggle is offered only for images taken from the editor; when a path
            // was passed in, isExternalImage is true and the button is left out.
            if (!activity.isExternalImage) {
                globalButton()
            }

            // A weight of 1 takes all remaining width, so the confirm button always sits at the
            // right end whether or not the toggle is shown.
            Spacer(modifier = Modifier.weight(1f))

            allButtons()
        }
    }

    @Composable
    private fun assortedButtons() {
        IconTextButton(
            iconRes = R.drawable.ic_reset_blue,
            textRes = R.string.action_reset_crop,
            onClick = ResetRotationAction(activity),
        )

        IconTextButton(
            iconRes = R.drawable.ic_rotate_left_blue,
            textRes = R.string.action_rotate_crop,
            onClick = RotateLeftAction(activity),
        )
    }

    @Composable
    private fun globalButton() {
        // Icon and label follow the current mode: in full-image mode the button offers going back
        // to cropping, otherwise it offers showing the full image.
        val imageVector = if (isFullImageState.value) R.drawable.ic_crop else R.drawable.ic_zoom_out
        val text =
            if (isFullImageState.value) R.string.action_go_crop else R.string.action_full_image

        IconTextButton(
            iconRes = imageVector,
            textRes = text,
            onClick =
                remember(isFullImageState) {
                    // Keyed on the state holder, so the same action instance survives
                    // recompositions as long as the holder is unchanged.
                    ToggleStateAction(isFullImageState)
                },
        )
    }

    @Composable
    private fun allButtons() {
        // OK confirms the crop; CropAction uses imagePath to decide between writing back to the
        // editor and processing the passed-in image.
        CommonButton(
            onClick =
                CropAction(
                    activity = activity,
                    imagePath = imagePath,
                    index = index,
                ),
            modifier =
                Modifier
                    .wrapContentWidth()
                    .height(36.dp),
            shape = CircleShape,
            colors =
                ButtonDefaults
                    .buttonColors(
                        backgroundColor = MaterialTheme.colors.secondary,
                    ),
            content = {
                Text(text = stringResource(android.R.string.ok))
            },
        )
    }
}
