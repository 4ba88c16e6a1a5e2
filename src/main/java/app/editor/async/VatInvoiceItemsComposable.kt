/*
 * Draws one entry of the VAT invoice list. A row entry becomes a selectable label and value line
 * whose checked state is read by index from a shared list. Any other entry becomes a bold heading
 * followed by spacing.
 */
package app.editor.async

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.cyvato.chuantushizi.network.data.VatInvoiceViewData

@Composable
fun VatInvoiceItemsComposable(
    index: Int,
    vatInvoiceViewData: VatInvoiceViewData,
    checkedStates: SnapshotStateList<Boolean>,
    onToggle: (Int) -> Unit
) {
        // The row flag decides the form. A heading shows only value and ignores label.
        if (vatInvoiceViewData.row) {
            // Out-of-range indices count as unchecked
            val isChecked = checkedStates.getOrElse(index) { false }
            val label = vatInvoiceViewData.label
            val value = vatInvoiceViewData.value
            // Keyed on onToggle and index, so recompositions reuse one IndexedCallbackAction until
            // either of them changes.
            val callback = remember(onToggle, index) { IndexedCallbackAction(onToggle, index) }
            SelectableInfoRow(label, value, isChecked, callback)
        } else {
            val heading = vatInvoiceViewData.value
            val h6: TextStyle = MaterialTheme.typography.h6
            Text(heading, fontWeight = FontWeight.Bold, style = h6)
            // Leaves 8 dp under the heading before the next entry.
            Spacer(Modifier.height(8.dp))
        }
}
