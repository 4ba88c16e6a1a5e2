/*
 * Composable building blocks for shared screen chrome: a back icon that closes its hosting
 * activity, two bottom-drawer layouts offering share actions, and a VIP badge that opens the VIP
 * screen. The drawers hold no state of their own. Each tap is handed to a lambda the caller
 * supplies, so closing the drawer, sharing and saving are all up to the caller. Both drawers take
 * hideSecond to drop the second share button, and SpaceEvenly then centres the button that
 * remains.
 */
package app.ui.common

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.material.Text
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.theme.Dimens
import com.cyvato.chuantushizi.R
import com.cyvato.chuantushizi.ui.module.vip.VipActivity

@Composable
fun ReturnIcon(modifier: Modifier = Modifier, tint: ColorFilter? = null) {
    // The context is read during composition and captured by the click lambda, so the click acts
    // on whichever context hosts this composable.
    val context = LocalContext.current
    CommonIcon(painterResource(R.drawable.icon_return), modifier = modifier, colorFilter = tint, onClick = {
        if (context is Activity) {
            context.finish()
        }
    })
}


@Composable
fun SaveOrShareFileBottomDrawer(
    title: String,
    closeDrawer: () -> Unit,
    shareToWeChat: (saveFile: Boolean) -> Unit,
    saveFile: () -> Unit,
    hideSecond: Boolean
) {
    // Padding comes before background, so a strip of drawerTopPadding above the rounded sheet
    // stays unpainted.
    ConstraintLayout(
        modifier = Modifier
            .padding(top = Dimens.drawerTopPadding)
            .fillMaxWidth()
            .background(
                MaterialTheme.colors.background, shape = MaterialTheme.shapes.large
            )
    ) {
        // The body is constrained to both topBar and buttons, so all four references are needed to
        // place it between them.
        val (topBar, divider, body, buttons) = createRefs()

        CommonTopAppBar(modifier = Modifier.constrainAs(topBar) {
            top.linkTo(parent.top)
        }) {
            CommonIcon(
                painterResource(R.drawable.ic_close),
                modifier = Modifier
                    .size(Dimens.iconSize)
                    .padding(6.dp),
                colorFilter = ColorFilter.tint(MaterialTheme.colors.onSurface),
                onClick = closeDrawer
            )
            CommonTitle(text = title, modifier = Modifier.align(Alignment.Center))
        }

        // The divider's bottom edge is linked to the top bar's bottom edge, so it overlaps the
        // bar's lower edge rather than sitting below it.
        CommonDivider(modifier = Modifier.constrainAs(divider) {
            bottom.linkTo(topBar.bottom)
        })

        Row(modifier = Modifier
            .padding(top = Dimens.contentTopPadding)
            .constrainAs(body) {
                // Linking both top and bottom centres the row in the gap between the bar and the
                // button row. The top padding applied before constrainAs shifts it further down.
                linkTo(top = topBar.bottom, bottom = buttons.top)
            }
            .fillMaxWidth()
            .height(Dimens.rowHeight)
            .padding(horizontal = Dimens.contentHorizontalPadding), horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.Top) {
            IconTextButton(
                R.drawable.ic_share,
                R.string.share_to_wechat,
                scale = ContentScale.FillHeight,
            ) {
                // The first button passes true and the second passes false. What the flag means is
                // left to the caller.
                shareToWeChat(true)
            }
            // When hideSecond is true, only the first share button is composed.
            if (!hideSecond) {
                IconTextButton(
                    R.drawable.ic_share_to_wechat,
                    R.string.weixin_pyq,
                    scale = ContentScale.FillHeight,
                ) {
                    shareToWeChat(false)
                }
            }
        }

        Row(modifier = Modifier
            .constrainAs(buttons) {
                // Only the bottom is constrained, which pins the save row to the sheet's bottom
                // edge.
                bottom.linkTo(parent.bottom)
            }
            .fillMaxWidth()
            .height(Dimens.rowHeight)
            .padding(horizontal = Dimens.buttonHorizontalPadding), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            // The button takes 60% of the row width left after the horizontal padding, and
            // Arrangement.Center splits the rest evenly on both sides.
            CommonButton(onClick = saveFile,
                modifier = Modifier
                    .fillMaxWidth(0.6f)
                    .height(36.dp),
                shape = CircleShape,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = MaterialTheme.colors.secondary
                )) {
                Text(stringResource(R.string.save_file))
            }


        }
    }
}

/**
 * The share row is built the same way as in SaveOrShareFileBottomDrawer, but inside a plain
 * Column. This layout has no save button, no own background and no title parameter.
 */
@Composable
fun ShareToWeChatBottomDrawer(
    closeDrawer: () -> Unit,
    shareToWeChat: (saveFile: Boolean) -> Unit,
    hideSecond: Boolean
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CommonTopAppBar {
            CommonIcon(
                painterResource(R.drawable.ic_close),
                modifier = Modifier
                    .size(Dimens.iconSize)
                    .padding(6.dp),
                colorFilter = ColorFilter.tint(MaterialTheme.colors.onSurface),
                onClick = closeDrawer
            )
            // The title here is a fixed literal, while the button labels come from string
            // resources.
            CommonTitle(text = "微信分享", modifier = Modifier.align(Alignment.Center))
        }

        CommonDivider()

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 36.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {
            // The icons get a fixed 26.dp size here, where the other drawer sets a FillHeight
            // content scale.
            IconTextButton(
                R.drawable.ic_share,
                R.string.share_to_wechat,
                iconSize = 26.dp,
            ) {
                shareToWeChat(true)
            }
            if (!hideSecond) {
                IconTextButton(
                    R.drawable.ic_share_to_wechat,
                    R.string.weixin_pyq,
                    iconSize = 26.dp,
                ) {
                    shareToWeChat(false)
                }
            }
        }
    }
}

@Composable
fun VipIcon(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val resId = R.drawable.svg_vip
    // The circle clip comes first in the chain, so anything the caller's modifier draws is clipped
    // to the circle too.
    val iconModifier = Modifier.clip(CircleShape).then(modifier)
    Image(painter = painterResource(id = resId),
        contentDescription = null,
        modifier = iconModifier
            .height(Dimens.iconSize - 2.dp)
            // The badge's art reads "VIP"; screen readers get the same word.
            .semantics { contentDescription = "VIP" }
            .clickable {
                // Tapping the badge opens VipActivity through its Navigator, using the context
                // captured during composition.
                VipActivity.Navigator.start(context)
            })
}
