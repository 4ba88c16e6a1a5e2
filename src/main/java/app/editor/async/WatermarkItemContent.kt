/*
 * Renders one watermark string of a lazy list as centred text with a close icon in the top-end
 * corner. Tapping the box runs SetWatermarkAction, and tapping the icon runs
 * RemoveWatermarkAction. Both are built from the editor activity and this entry's text and passed
 * straight in as click handlers.
 */
package app.editor.async

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidthIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.common.clickableWithoutRipple
import com.cyvato.chuantushizi.R
import com.cyvato.chuantushizi.ui.module.editor.EditorActivity
import com.cyvato.chuantushizi.ui.module.editor.RemoveWatermarkAction
import com.cyvato.chuantushizi.ui.module.editor.SetWatermarkAction

// Row item of the watermark list: the text selects the watermark, the corner icon removes it.
class WatermarkItemContent(
    val items: List<String>,
    val activity: EditorActivity
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within items, or this throws IndexOutOfBoundsException.
        val text = items[index]
        val textCompose: @Composable () -> Unit = {
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .clickable(
                        onClick = SetWatermarkAction(activity, text)
                    ),
                contentAlignment = Alignment.Center
            ) {
                // Padding follows the 100dp cap, leaving at most 80dp for text. Longer text wraps
                // at 12sp and is cut with an ellipsis after four lines.
                Text(
                    text = text,
                    Modifier
                        .requiredWidthIn(min = 0.dp, max = 100.dp)
                        .padding(horizontal = 10.dp)
                        .align(Alignment.Center), fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 4
                )
                // The 16dp icon sits in the top-end corner without a ripple, and only it removes
                // the watermark.
                Image(
                    painter = painterResource(id = R.drawable.ic_close),
                    modifier = Modifier
                        .size(16.dp)
                        .align(Alignment.TopEnd)
                        .clickableWithoutRipple(onClick = RemoveWatermarkAction(activity, text)),
                    contentDescription = null,
                )
            }
        }
        // The lambda is invoked at once, so its content composes directly in this item.
        textCompose()
    }
}
