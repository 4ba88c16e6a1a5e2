package app.userinfo

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/**
 * Fixed composable pieces of the user info page, read from Java (UserInfoTopBar).
 */
object UserInfoSingletons {
    /** Label of the top bar's account-deletion button. */
    @JvmField
    val logoffButtonLabel: @Composable RowScope.() -> Unit = { Text("注销账号") }
}
