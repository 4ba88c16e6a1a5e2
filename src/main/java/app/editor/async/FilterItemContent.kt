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
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // Each item must be a Triple of numbers. Any other shape throws a ClassCastException while
        // composing.
        val item = this.items[index] as Triple<*, *, *>
        // Selection is by list position, so items must stay in the order filterType numbers them.
        val selected = this.activity.editorViewModel.filterType.value == index
        // A selected item uses the icon in field first, an unselected one the icon in field second. Field
        // third is passed as the label.
        val icon = if (selected) (item.first as Number).toInt() else (item.second as Number).toInt()
        // The action gets the current selection state, so it can tell a tap on the already active
        // filter apart.
        IconTextButton(icon, (item.third as Number).toInt(), selectedTextColor = this.color, iconSize = 50.dp, selected = selected, onClick = FilterSelectAction(index, this.activity, selected))
    }
}
