/*
 * Renders one entry of a lazy text list, highlighting it when the editor view model's checked
 * state at the same index is true and passing that index to ToggleCheckedItemAction on tap. Labels
 * and checkedStates are matched only by position, so both must keep the same order.
 */
package app.editor.async

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.Dimens
import app.theme.ExtendedTheme
import app.ui.common.clickableWithoutRipple
import com.cyvato.chuantushizi.ui.module.editor.EditorActivity
import com.cyvato.chuantushizi.ui.module.editor.ToggleCheckedItemAction

// Row content of an indexed label list; entries marked in the view model's selection list are highlighted.
class ResultTextItemContent(private val labels: SnapshotStateList<String>,private val activity: EditorActivity) {

    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, i: Int) {
        // Indexing throws if i is outside labels, so callers must pass indices taken from this
        // same list.
        val item = labels[i]
        // The first row gets no top padding, so spacing appears only between rows.
        val itemModifier =
            Modifier
                .padding(top = if (i == 0) 0.dp else Dimens.itemSpacing).fillMaxWidth()
        val selectedList =  activity.editorViewModel.checkedStates
        // A selection list shorter than labels leaves the extra rows unhighlighted instead of
        // throwing.
        val isSelected = selectedList.getOrElse(i) { false }
        val bgColor = if (isSelected) ExtendedTheme.colors.highlight else Color.Transparent
        // The background is applied before the inner 4dp padding, so the highlight also covers the
        // padded area around the text.
        Text(
            text = item,
            modifier = (itemModifier
                .background(bgColor)
                .padding(4.dp)).clickableWithoutRipple { ToggleCheckedItemAction(activity,i).invoke() },
        )
    }
}
