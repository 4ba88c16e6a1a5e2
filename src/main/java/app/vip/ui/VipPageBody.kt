/*
 * Lays out the VIP page body as a column inset by the caller's paddingValues. It shows a
 * full-width banner picture on the page background, then a panel with rounded top corners that
 * holds the page title. The panel is drawn shifted up so that its top overlaps the space left
 * under the picture.
 */
package app.vip.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ColorTokens
import app.theme.Dimens
import com.cyvato.chuantushizi.R

/**
 * VIP 页面主体
 */
@Composable
fun VipPageBody(
    paddingValues: PaddingValues,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(paddingValues),
        verticalArrangement = Arrangement.Top
    ) {
        // Modifier order matters here. The page background is painted before the padding, so it
        // fills the margins as well. The clip comes after the padding, so it rounds only the
        // picture itself, which FillWidth scales to the full width while its height follows the
        // aspect ratio.
        Image(
            painter = painterResource(id = R.drawable.vip_background),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .background(ColorTokens.pageBackground)
                .padding(horizontal = Dimens.paddingMedium)
                .padding(top = Dimens.paddingSmall, bottom = Dimens.paddingSmall * 3)
                .clip(MaterialTheme.shapes.medium),
            contentScale = ContentScale.FillWidth,
        )

        // 上移一段，与图片底部重叠
        Box(
            modifier = Modifier
                .offset(y = -Dimens.paddingSmall)
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp, 12.dp))
                .background(MaterialTheme.colors.background)
                .padding(horizontal = Dimens.paddingSmall)
                .padding(top = Dimens.paddingSmall)
        ) {
            // The panel's offset moves only where it is drawn, not the space the column reserves
            // for it. Taking paddingSmall as p, the picture leaves 3p below it and the panel rises
            // by p, so 2p of page background stays visible. Only the top corners get the 12dp
            // rounding.
            Text(
                text = stringResource(id = R.string.vip_title_1),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}
