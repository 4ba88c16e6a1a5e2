/*
 * Small composables of the main screen. They are a banner that loads a remote image with Coil and
 * falls back to a drawable, a grid tile that stacks an icon over ServiceItemWithUsage, and the
 * agree and disagree labels for button slots.
 */
package app.main.composables

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui.common.ServiceItemWithUsage
import coil.compose.AsyncImage
import coil.request.ImageRequest

/** A banner: the image at imageUrl, or the fallback drawable while there is none or it fails. */
@Composable
fun BannerImage(context: Context, imageUrl: String?, @DrawableRes fallbackRes: Int?, modifier: Modifier = Modifier) {
    // Resolved once and reused as both the placeholder and the error image. It is null when no
    // fallback resource is given.
    val fallback = fallbackRes?.let { painterResource(it) }
    if (imageUrl.isNullOrEmpty()) {
        // With no URL and no fallback, nothing is composed and the modifier is not applied either.
        if (fallback != null) Image(fallback, null, modifier, contentScale = ContentScale.Crop)
    } else {
        // A null fallback leaves placeholder and error empty, so the area stays blank while
        // loading and after a failure.
        AsyncImage(
            model = ImageRequest.Builder(context).data(imageUrl).build(),
            contentDescription = null,
            modifier = modifier,
            placeholder = fallback,
            error = fallback,
            contentScale = ContentScale.Crop
        )
    }
}

/** A home-grid tile: the function's icon over its name and today's usage. */
@Composable
fun MenuItemButton(@DrawableRes iconRes: Int, @StringRes titleRes: Int, funcKey: String, modifier: Modifier = Modifier) {
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        // The icon is fixed at 48 dp whatever the drawable's own size.
        Image(painterResource(iconRes), null, Modifier.size(48.dp))
        ServiceItemWithUsage(titleRes, funcKey = funcKey)
    }
}

/**
 * Hard-coded Chinese labels for agree and disagree, not taken from string resources.
 */
@Composable
fun RowScope.agreeButtonContent() = Text("同意")

@Composable
fun RowScope.disagreeButtonContent() = Text("不同意")
