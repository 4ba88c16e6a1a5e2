/*
 * Renders one page of the editor pager from the view model's bitmap at that page index. A loaded
 * bitmap is shown at the page aspect ratio, with replace and delete buttons only in multi-file
 * scan mode. A page with no bitmap shows a tappable dashed placeholder that asks for a scan.
 * Clicks are handled by small action objects built from the activity, the pager state or the
 * bitmap.
 */
package com.cyvato.chuantushizi.ui.module.editor

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.cyvato.chuantushizi.R
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerScope
import com.google.accompanist.pager.PagerState
import app.camera.overlay.ScanType
import app.theme.Dimens
import app.theme.ExtendedTheme

class EditorPagerItem(
    private val activity: EditorActivity,
    private val pagerState: PagerState
) {

    @OptIn(ExperimentalPagerApi::class)
    @Composable
    fun PagerScope.invoke(page: Int) {
        // getOrNull yields null for an index outside the list, so pages beyond the loaded bitmaps
        // fall through to the placeholder instead of throwing.
        val bitmap = activity.editorViewModel.bitmapList.getOrNull(page)
        // apply returns the bitmap itself, so the elvis branch below runs only when the bitmap is
        // null, not because the Column produced Unit.
        bitmap?.apply {
            Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top) {
                // Loads the bitmap through Coil with a 100 ms crossfade, fitted inside a box of
                // PageFormat.aspectRatio so the whole page stays visible.
                Image(
                    painter = rememberAsyncImagePainter(
                        ImageRequest.Builder(LocalContext.current).data(this@apply)
                            .crossfade(100)
                            .build()
                    ),
                    modifier = Modifier
                        .aspectRatio(PageFormat.aspectRatio)
                        .fillMaxSize(),
                    contentDescription = null,
                    contentScale = ContentScale.Fit,
                )
                // Replace and delete controls are offered only when scanning multiple files.
                if (activity.editorViewModel.scanType == ScanType.ScanMultiFile) {
                    Row(
                        modifier = Modifier
                            .padding(top = 18.dp)
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top
                    ) {
                        // ActionButton takes a plain () -> Unit; the replace action is given the
                        // pager state rather than a page index.
                        activity.ActionButton(
                            ReplacePageAction(activity, pagerState) as () -> Unit,
                            ButtonDefaults.buttonColors(Color(0xFF535353)),
                            painterResource(R.drawable.ic_page_left),
                            stringResource(R.string.cd_page_left)
                        )
                        Spacer(modifier = Modifier.size(18.dp))
                        // The delete action receives the bitmap object itself rather than the page
                        // index.
                        activity.ActionButton(
                            RemoveBitmapAction(activity, this@apply) as () -> Unit,
                            ButtonDefaults.buttonColors(MaterialTheme.colors.error),
                            painterResource(R.drawable.ic_delete),
                            stringResource(R.string.cd_remove_photo)
                        )
                    }
                }
            }
        } ?: run {
            // The context is read during composition, where LocalContext is available, and is
            // handed to the click action for later use.
            val context = LocalContext.current
            val tint = ExtendedTheme.colors.tint
            // A 2 px stroke, dashed as 15 px drawn then a 10 px gap, starting at phase 0.
            val stroke = Stroke(
                width = 2f,
                pathEffect = PathEffect.dashPathEffect(floatArrayOf(15f, 10f), 0f)
            )
            // Both the Column and the Canvas use this modifier, so the outline matches the
            // clickable box. The box is 60% of the width, and with ratio 0.75 its height is width
            // divided by 0.75: 300 px wide gives 400 px tall.
            val modifier = Modifier
                .fillMaxWidth(0.6f)
                .aspectRatio(0.75f)
            Column(
                modifier = modifier.clickable(onClick = EmptyPageClickAction(activity, context)),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_plus_circle),
                    contentDescription = null,
                    modifier = Modifier.size(Dimens.iconSize),
                    contentScale = ContentScale.None,
                    colorFilter = ColorFilter.tint(tint)
                )
                Spacer(modifier = Modifier.height(Dimens.itemSpacing))
                Text(text = stringResource(R.string.tap_to_scan))
            }
            // Dashed outline drawn over the empty placeholder area
            Canvas(modifier = modifier, onDraw = DashedBorderDraw(tint, stroke))
        }
    }
}
