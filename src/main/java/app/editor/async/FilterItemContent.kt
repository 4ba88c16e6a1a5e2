package app.editor.async

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import app.ui.common.IconTextButton
import com.cyvato.chuantushizi.ui.module.editor.EditorActivity
import com.cyvato.chuantushizi.ui.module.editor.FilterSelectAction

/**
 * Draws one filter button per list item and highlights the one whose index equals the view model's
 * filterType.
 */
class FilterItemContent(
    val items: List<*>,
    val activity: EditorActivity,
    val color: Color
) {

    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, intValue: Int) {
        val item = this.items[intValue] as Triple<*, *, *>
        val z2 = this.activity.editorViewModel.filterType.value == intValue
        // A selected item uses the icon in field a, an unselected one the icon in field b. Field
        // c_3 is passed as the label.
        val intValue3 = if (z2) (item.first as Number).toInt() else (item.second as Number).toInt()
        IconTextButton(intValue3, (item.third as Number).toInt(), selectedTextColor = this.color, iconSize = 50.dp, selected = z2, onClick = FilterSelectAction(intValue, this.activity, z2))
    }
}
