/*
 * Shows a confirmation dialog for destroying the account. The red destroy button calls onAgree,
 * while the cancel button, a tap outside or a back press call onCancel. The caller owns visibility
 * through show, so its callbacks must clear it to close the dialog.
 */
package app.userinfo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun UserDestroyDialog(
    show: Boolean,
    onAgree: () -> Unit,
    onCancel: () -> Unit
) {
    // When show is false nothing is composed, so the dialog vanishes on the next recomposition.
    if (show) {
        AlertDialog(
            onDismissRequest = onCancel,

            confirmButton = {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(0.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // A fixed 200dp width keeps the button's size independent of its label.
                    Button(
                        onClick = onAgree,
                        modifier = Modifier.width(200.dp),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = Color.Red, // 背景颜色为红色
                            contentColor = Color.White  // 文本颜色为白色
                        )
                    ) {
                        DestroyButtonText()
                    }
                    // Both choices are stacked and centered in the confirm slot, and the dismiss
                    // slot only holds DialogDismissContent.
                    TextButton(
                        onClick = onCancel
                    ) {
                        CancelButtonText()
                    }
                }
            },
            title = {
                DestroyDialogTitle()
            },
            dismissButton = {
               DialogDismissContent()
            }
        )
    }
}
