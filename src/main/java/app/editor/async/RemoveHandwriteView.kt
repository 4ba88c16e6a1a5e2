/*
 * Shows the image at path through Coil, using the composition's image loader, inside a box sized
 * by the caller's modifier.
 */
package app.editor.async

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.ImageLoader
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import coil.request.ImageRequest

@Composable
fun RemoveHandwriteView(path: String?, modifier: Modifier = Modifier) {

    BoxWithConstraints(modifier = modifier) {
        val context = LocalContext.current


        val imageLoader: ImageLoader = LocalImageLoader.current
        // The request is built from the path as given, including null.
        val painter = rememberImagePainter(
            request = ImageRequest.Builder(context)
                .data(path)
                .build(),
            imageLoader = imageLoader
        )
        // The image fills the box, and Fit keeps its aspect ratio, so it may leave empty bands on
        // two sides.
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Fit
        )
    }

}
