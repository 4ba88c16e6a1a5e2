/*
 * Keeps Compose content as values in a singleton object, so each is one shared lambda instance: an
 * empty content block, a full-width 56 dp top bar surface in the theme background that holds that
 * empty block, and an icon drawn from more_settings.
 */
package app.main.composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyvato.chuantushizi.R

object MainActivityComposables {
    val emptyContentLambda: @Composable () -> Unit = {}

    val topBarSurfaceLambda: @Composable () -> Unit = {
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp),
            color = MaterialTheme.colors.background,
            content = emptyContentLambda
        )
    }

    /**
     * Color.Unspecified leaves the drawable's own colors untinted, and with a null
     * contentDescription accessibility services skip the icon.
     */
    val iconPainterLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.more_settings),
            contentDescription = null,
            tint = Color.Unspecified
        )
    }
}
