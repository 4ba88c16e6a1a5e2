/*
 * Supplies the login page's fixed composables. The top bar puts a back icon at the start and the
 * centred title inside CommonTopAppBar. The labels of the login and WeChat buttons are read from
 * string resources.
 */
package app.login

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.common.CommonTitle
import app.ui.common.CommonTopAppBar
import app.ui.common.ReturnIcon
import com.cyvato.chuantushizi.R

/**
 * Fixed pieces of the login page: the top bar (back + title) and the labels of its two buttons.
 */
object LoginComposables {
    @Composable
    fun TopBar() {
        CommonTopAppBar {
            TopBarContent()
        }
    }

    /**
     * This is an extension on BoxScope so that align can place its children. It can only be called
     * inside a Box content lambda, such as CommonTopAppBar's.
     */
    @Composable
    private fun BoxScope.TopBarContent() {
        ReturnIcon(Modifier.align(Alignment.CenterStart))
        // The title uses the same string as the login button's label.
        CommonTitle(stringResource(R.string.login), Modifier.align(Alignment.Center))
    }

    @Composable
    fun LoginButtonLabel() {
        Text(stringResource(R.string.login))
    }

    @Composable
    fun WeChatButtonLabel() {
        Text(stringResource(R.string.login_by_wechat))
    }
}
