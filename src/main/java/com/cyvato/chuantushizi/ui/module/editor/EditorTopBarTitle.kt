/*
 * Draws the editor top bar contents inside a caller's BoxScope: a tinted back icon that runs
 * NavigateBackAction for the activity, and the title text centred in the box.
 */
package com.cyvato.chuantushizi.ui.module.editor

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyvato.chuantushizi.R
import app.ui.common.CommonIcon
import app.ui.common.CommonTitle
import app.theme.Dimens

class EditorTopBarTitle(
    private val activity: EditorActivity,
    private val title: String
) {
    @Composable
    operator fun invoke(scope: BoxScope) {
        // The BoxScope is kept because align is only available inside BoxScope, and the title's
        // modifier needs it below.
        val scope2 = scope
        // Padding is applied after size, so the 6 dp inset comes out of the icon's fixed size
        // instead of enlarging it.
        CommonIcon(
            painter = painterResource(id = R.drawable.baseline_navigate_before_24),
            modifier = Modifier
                .size(Dimens.iconSize)
                .padding(6.dp),
            colorFilter = ColorFilter.tint(MaterialTheme.colors.onSurface),
            onClick = NavigateBackAction(activity)
        )

        // 标题
        CommonTitle(
            text = title,
            modifier = with(scope2) { Modifier.align(Alignment.Center) }
        )

    }
}
