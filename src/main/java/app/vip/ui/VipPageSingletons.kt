/*
 * Supplies three composable lambdas for the VIP page: a top-bar title with a return icon and a
 * centered localized title, a top app bar that wraps that title, and a positive-button label. Each
 * lambda is created once and stored in a private nested object, and the public getter returns that
 * stored instance. The background lambda passes topBarTitleLambda in as the app bar's content, so
 * the bar and the title use the same lambda object.
 */
package app.vip.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import app.theme.ColorTokens
import app.ui.common.CommonTitle
import app.ui.common.CommonTopAppBar
import app.ui.common.ReturnIcon
import androidx.compose.foundation.background
import com.cyvato.chuantushizi.R

@Stable
object VipPageSingletons {
    
    @Stable
    val topBarTitleLambda: @Composable BoxScope.() -> Unit
        get() = TopBarTitleLambda.instance
    
    @Stable
    val backgroundLambda: @Composable () -> Unit
        get() = BackgroundLambda.instance
    
    @Stable
    val commonButtonLambda: @Composable RowScope.() -> Unit
        get() = CommonButtonLabelLambda.instance
    
    
    private object TopBarTitleLambda {
        /**
         * The lambda needs BoxScope because both children use align; the icon tint and the title
         * color both come from the theme's onPrimary.
         */
        val instance: @Composable BoxScope.() -> Unit = {
            ReturnIcon(modifier = Modifier.align(Alignment.CenterStart), tint = ColorFilter.tint(MaterialTheme.colors.onPrimary))
            CommonTitle(
                text = stringResource(id = R.string.compose_vip_insert_code_title),
                modifier = Modifier.align(Alignment.Center),
                color = MaterialTheme.colors.onPrimary
            )
        }
    }
    private object BackgroundLambda{
        /**
         * Points to the outer topBarTitleLambda property instead of building its own title, so a
         * change to the title shows up in this bar too.
         */
        val instance : @Composable () -> Unit = {
            CommonTopAppBar(modifier = Modifier.background(color = ColorTokens.topBarBackground), content = topBarTitleLambda)
        }
    }
    private object CommonButtonLabelLambda {
        /**
         * Needs RowScope so it can be placed directly as button content; it shows the common
         * positive string in the highlight color.
         */
        val instance: @Composable RowScope.() -> Unit = {
            Text(text = stringResource(id = R.string.compose_common_positive), color = ColorTokens.highlight)
        }
    }
}
