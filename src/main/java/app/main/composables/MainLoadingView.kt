/*
 * Shows a full-screen waiting state: a circular progress indicator above a hard-coded status text,
 * both centered vertically and horizontally in one column.
 */
package app.main.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LoadingView() {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CircularProgressIndicator()
        // This 16 dp spacer is the only gap between indicator and text, because the centered
        // arrangement packs the children together.
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = "正在初始化...",
            style = MaterialTheme.typography.body1
        )
    }
}
