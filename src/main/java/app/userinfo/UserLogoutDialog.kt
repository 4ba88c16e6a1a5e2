/*
 * Asks the user to confirm logging out. It uses the same layout as the destroy-account dialog, but
 * the logout button keeps its default colors. The 200dp logout button calls onAgree, and the
 * cancel button or any dismiss request calls onCancel. Visibility depends only on show, which
 * callers must clear to close the dialog.
 */
package app.userinfo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun UserLogoutDialog(
    show: Boolean,
    onAgree: () -> Unit,
    onCancel: () -> Unit
) {
    if (show) {
        AlertDialog(
            onDismissRequest = onCancel,

            confirmButton = {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(0.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Button(onClick = onAgree, modifier = Modifier
                        .width(200.dp)){
                        LogoutButtonText()
                    }
                    // Cancel sits under the logout button in the confirm slot's centered column,
                    // not in the dismiss slot.
                    TextButton(onClick = onCancel) {
                        CancelButtonText()
                    }
                }
            },
            title = {
                LogoutDialogTitle()
            },
            dismissButton = {
                DialogDismissContent()
            }
        )
    }
}
