package app.login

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

/**
 * Shows a confirm-or-cancel dialog; nothing is composed while visible is false, so the caller owns
 * the flag and must reset it in its callbacks.
 */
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
                    // Title, text and button labels are all empty.
                    Button(onClick = onAgree, modifier = Modifier.width(200.dp)) {}
                    TextButton(onClick = onCancel) { }
                }
            },
            title = {},
            text = {}
        )
    }
}
