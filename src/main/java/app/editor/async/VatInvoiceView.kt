/*
 * Builds the invoice result list. VatInvoiceView lays out viewList lazily and hands each index,
 * the caller-owned selection list and the click callback to a per-item composable.
 * SelectableInfoRow draws one label and value line, highlighted when checked. No selection state
 * is held here; it stays in the SnapshotStateList passed in by the caller.
 */
package app.editor.async

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.ExtendedTheme
import com.cyvato.chuantushizi.network.data.VatInvoiceViewData

/**
 * Keeps no state: a tap anywhere in the full-width column only calls onClick, and the caller
 * decides what checked becomes.
 */
@Composable
fun SelectableInfoRow(
    label: String,
    value: String,
    checked: Boolean,
    onClick: () -> Unit
) {
    val bg = if (checked) ExtendedTheme.colors.highlight else Color.Transparent
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(bg)
            .clickable(onClick = onClick)
            .padding(vertical = 6.dp),
        verticalArrangement = Arrangement.Top
    ) {
        Row(verticalAlignment = Alignment.Top) {
            // The fixed 110dp label width keeps values aligned in one column across rows. A
            // full-width colon is appended here, so labels should be passed without one.
            Text(
                text = label + '：',
                modifier = Modifier
                    .width(110.dp)
                    .padding(end = 8.dp)
            )
            Text(value)
        }
    }
}





@Composable
fun VatInvoiceView(viewList: SnapshotStateList<VatInvoiceViewData>,
                   resultSelectList: SnapshotStateList<Boolean>,
                   modifier: Modifier,
                   onClick:(Int)->Unit) {
    LazyColumn(modifier = modifier) {
        // No key is given, so items are identified only by their position in viewList.
        itemsIndexed(viewList) { index, item ->
            VatInvoiceItemsComposable(index, item, resultSelectList, onClick)
        }
    }

}
