/*
 * Renders a Compose share sheet with a title, two WeChat share buttons and a cancel button. The
 * share title, description and link live in object-level state holders. Each button reads them
 * only when tapped, so callers can fill them in before the sheet is shown. Dismissal is handed to
 * the caller through onDismiss.
 */
package app.manager

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.common.IconTextButton
import com.cyvato.chuantushizi.R

object ShareBottomSheet {
    val isVisible = mutableStateOf(false)
    val shareTitle = mutableStateOf("")
    val shareDesc = mutableStateOf("")
    val shareLink = mutableStateOf("")

    @Composable
    fun ShareBottomSheetContent(onDismiss: () -> Unit) {
        // The base unit gives 16dp outer padding and a 16dp gap under the title, and 8dp above the
        // cancel button.
        val spacing = 8
        Column(
            Modifier
                .fillMaxWidth()
                .padding(spacing.dp * 2),
            verticalArrangement = Arrangement.Top
        ) {
            Text( // 标题
                "分享到",
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h5
            )
            Spacer(Modifier.height(spacing.dp * 2))
            Row(
                Modifier.fillMaxWidth(),
                Arrangement.SpaceEvenly,
                Alignment.Top
            ) {
                // 分享到朋友
                val modifier = Modifier.weight(1f)
                // The final argument is true for the friends button and false for the moments
                // button. That flag is the only difference between the two share calls.
                IconTextButton(
                    R.drawable.ic_share_weixin,
                    R.string.weixin, modifier,
                    scale = ContentScale.FillHeight,
                    onClick = { WeChatApi.share(shareTitle.value, shareDesc.value, shareLink.value, true) }
                )
                // 分享到朋友圈
                IconTextButton(
                    R.drawable.ic_share_weixin_pyq,
                    R.string.weixin_pyq, modifier,
                    onClick = {  WeChatApi.share(shareTitle.value, shareDesc.value, shareLink.value, false) }
                )
            }
            Spacer(Modifier.height(spacing.dp))
            // Cancel only invokes onDismiss; hiding the sheet is left to the caller.
            TextButton(
                onDismiss, Modifier.fillMaxWidth(),
                content = { Text("取消") }
            )
        }
    }
}
