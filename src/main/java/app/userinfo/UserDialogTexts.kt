package app.userinfo

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/** Texts of the logout and account-deletion confirmation dialogs (UserLogoutDialog, UserDestroyDialog). */
@Composable
fun LogoutDialogTitle() {
    // These are literal texts, not string resources, so they do not follow the device language.
    Text("确定要退出登录吗？")
}

@Composable
fun LogoutButtonText() {
    Text("退出登录")
}

@Composable
fun DestroyDialogTitle() {
    Text("注销后账号信息将被删除且无法恢复，确定要注销账号吗？")
}

@Composable
fun DestroyButtonText() {
    Text("确认注销")
}

@Composable
fun CancelButtonText() {
    Text("取消")
}

/** Both actions sit in the confirm slot, so the dismiss slot stays empty. */
@Composable
fun DialogDismissContent() {
}
