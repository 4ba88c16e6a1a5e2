/*
 * Draws the camera screen's overlays inside a ConstraintLayout scope. The camera preview comes
 * first, then an ID-card outline when the recognition mode is ScanIDCard, then four thin white
 * guide lines when guides are shown, and last a thumbnail of the selected picture with a count
 * badge. Every branch reads the activity's viewModel values on each composition, so the visible
 * pieces follow recognitionMode, hasFrontImage, guideShown and selectedPath.
 */
package app.camera.overlay

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import androidx.compose.ui.platform.LocalContext
import com.cyvato.chuantushizi.R
import com.cyvato.chuantushizi.ui.module.camera.AlignBottomEnd
import com.cyvato.chuantushizi.ui.module.camera.CameraActivity
import com.cyvato.chuantushizi.ui.module.camera.ConstrainAfterReference
import com.cyvato.chuantushizi.ui.module.camera.ConstrainBeforeReference
import com.cyvato.chuantushizi.ui.module.camera.ConstrainBottomToReference
import com.cyvato.chuantushizi.ui.module.camera.ConstrainTopToReference
import com.cyvato.chuantushizi.ui.module.camera.CenterInParent
import com.cyvato.chuantushizi.ui.module.camera.OpenSelectionInEditorAction
import app.ui.common.CommonDivider
import app.manager.PathUtils
import app.theme.ColorTokens
import app.theme.Dimens

/**
 * 相机其余覆盖UI
 */
@Composable
fun ConstraintLayoutScope.CameraOverlayContent(activity: CameraActivity) {
    // Emitted before the other children, so everything declared after it is drawn on top of the
    // preview.
    activity.cameraPreview()

    // This reference is created on every pass, even when the card outline below is not shown.
    val topCenter = createRef()
    if (activity.viewModel.recognitionMode.value == ScanType.ScanIDCard) {
        // The outline shows the back-side drawable once hasFrontImage is true and the front side
        // otherwise; it fills 80% of the layout height and is positioned by CenterInParent.
        Image(
            painter = painterResource(id = if (activity.viewModel.hasFrontImage.value) R.drawable.card_back else R.drawable.card_front),
            contentDescription = null,
            modifier = Modifier.fillMaxHeight(0.8f).constrainAs(
                topCenter,
                CenterInParent
            ),
            contentScale = ContentScale.FillHeight
        )
    }

    // The four guide references are created whether or not the guides are drawn.
    val (rect, top, start, end) = createRefs()

    //编辑取景指示
    if (activity.viewModel.guideShown.value) {
        // The same hairline width is shared by all four guide dividers.
        val lineWidth = 0.4.dp
        // The two dividers given true as the last argument are constrained to each other, rect
        // before top and top after rect; each remember key rebuilds its constraint only when the
        // partner reference changes.
        CommonDivider(
            Modifier.constrainAs(
                rect,
                remember(top) { ConstrainBeforeReference(top) },
            ),
            Color.White,
            lineWidth,
            true
        )

        CommonDivider(
            Modifier.constrainAs(
                top,
                remember(rect) { ConstrainAfterReference(rect) },
            ),
            Color.White,
            lineWidth,
            true
        )

        // These two dividers get no fourth argument and pair start with end through the top and
        // bottom reference constraints.
        CommonDivider(
            Modifier.constrainAs(
                start,
                remember(end) { ConstrainTopToReference(end) },
            ),
            Color.White,
            lineWidth
        )

        CommonDivider(
            Modifier.constrainAs(
                end,
                remember(start) { ConstrainBottomToReference(start) },
            ),
            Color.White,
            lineWidth
        )
    }

    // 显示图库预览
    val ref = createRef()
    // The whole thumbnail box is shown only while a selected path is set, so null hides both the
    // image and the badge.
    val path = activity.viewModel.selectedPath.value
    if (path != null) {
        Box(
            modifier = Modifier
                .padding(Dimens.screenPadding)
                .constrainAs(
                    ref,
                    AlignBottomEnd
                )
        ) {
            // Coil loads the path after PathUtils.toUriString converts it, with a 100 ms
            // crossfade. The image is cropped to one fifth of the available width at width/height
            // 0.75, so on 360 dp it is 72 dp wide and 96 dp tall, with black behind it while
            // loading. A tap runs OpenSelectionInEditorAction.
            Image(
                painter = rememberAsyncImagePainter(
                    ImageRequest.Builder(LocalContext.current).data(PathUtils.toUriString(path))
                        .crossfade(100).build()
                ),
                contentDescription = null,
                modifier = Modifier
                    .clip(MaterialTheme.shapes.medium)
                    .fillMaxWidth(0.2f)
                    .aspectRatio(0.75f)
                    .background(Color.Black)
                    .clickable(onClick = OpenSelectionInEditorAction(activity)),
                contentScale = ContentScale.Crop
            )

            // The badge sits at the thumbnail's top-end corner, inset 4 dp, and shows how many
            // items selectedMedia holds as centred 12 sp text in a 16 dp circle.
            Text(
                text = activity.viewModel.selectedMedia.size.toString(),
                modifier = Modifier
                    .padding(4.dp)
                    .size(16.dp)
                    .background(ColorTokens.badgeBackground, CircleShape)
                    .align(Alignment.TopEnd),
                color = MaterialTheme.colors.onPrimary,
                fontSize = 12.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}
