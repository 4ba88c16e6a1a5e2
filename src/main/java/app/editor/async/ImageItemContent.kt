/*
 * Renders one lazy-list entry as a tappable image thumbnail with a small close icon in its top-end
 * corner. The entry at the index is read as a Pair whose second value is handed to Coil as image
 * data, using the image loader from the current composition. Tapping the box passes the whole pair
 * to onItemClick through BitmapCallbackAction, and tapping the icon passes it to onDeleteClick
 * through SignPathCallbackAction.
 */
package app.editor.async

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidthIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui.common.clickableWithoutRipple
import coil.ImageLoader
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import coil.request.ImageRequest
import com.cyvato.chuantushizi.R
import com.cyvato.chuantushizi.ui.module.editor.SignPathCallbackAction
import com.cyvato.chuantushizi.ui.module.editor.BitmapCallbackAction

// Row item of an image list; each entry is a Pair whose second value is the image data.
class ImageItemContent(
    val items: List<Any>,
    val onItemClick: (Any) -> Unit,
    val onDeleteClick: (Any) -> Unit
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within items; an entry that is not a Pair throws ClassCastException
        // here, and the Pair's type arguments are not checked because of erasure.
        val text = items[index] as Pair<String, android.graphics.Bitmap>
        val data = text.second
        val textCompose: @Composable () -> Unit = {
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .clickable(
                        onClick = { BitmapCallbackAction(onItemClick, text).invoke() }
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The loader is read inside the content lambda, so the thumbnail uses whichever
                // loader the surrounding composition provides.
                val imageLoader: ImageLoader = LocalImageLoader.current
                // Padding comes after the 100dp width cap, so it eats into that width: 100dp minus
                // 2 × 10dp leaves at most 80dp for the picture itself.
                Image(
                    painter = rememberImagePainter(
                        request = ImageRequest.Builder(LocalContext.current).data(data).build(),
                        imageLoader = imageLoader
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .requiredWidthIn(min = 0.dp, max = 100.dp)
                        .padding(horizontal = 10.dp)
                        .align(Alignment.CenterStart)
                )
                // The 16dp icon is pinned to the box's top-end corner and has no ripple; only this
                // icon triggers the delete callback.
                Image(
                    painter = painterResource(id = R.drawable.ic_close),
                    modifier = Modifier
                        .size(16.dp)
                        .align(Alignment.TopEnd)
                        .clickableWithoutRipple(onClick = { SignPathCallbackAction(onDeleteClick, text).invoke() }),
                    contentDescription = null,
                )
            }
        }
        // The lambda is invoked at once, so its content composes directly in this item.
        textCompose()
    }
}
