/*
 * Shows a prompt asking the user to read and agree to the user agreement and privacy policy,
 * composed only while visible is true. The caller owns that flag and must clear it in onAgree or
 * onCancel to hide the dialog.
 */
package app.login

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LoginDialog(
    visible: Boolean,
    onAgree: () -> Unit,
    onCancel: () -> Unit
) {
    if (visible) {
        AlertDialog(
            onDismissRequest = onCancel,
            buttons = {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(0.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Agreeing records consent and continues the login the caller held back.
                    Button(onClick = onAgree, modifier = Modifier.width(200.dp)) { Text("同意并继续") }
                    // Cancel and a dismiss request both call onCancel, so the caller cannot tell
                    // them apart.
                    TextButton(onClick = onCancel) { Text("取消") }
                }
            },
            title = { Text("温馨提示") },
            text = { Text("请先阅读并同意《用户协议》及《隐私政策》") }
        )
    }
}
