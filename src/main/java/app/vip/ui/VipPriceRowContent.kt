/*
 * Draws one VIP price cell, itemSize wide and a quarter taller. It is marked selected when the
 * list entry at selectedIndex equals data.
 */
package app.vip.ui

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.cyvato.chuantushizi.network.data.VipPrice

/**
 * Renders one price cell; the selected index and list decide highlighting.
 */
@Composable
fun VipPriceRowContent(selectedIndex: Int, list: List<VipPrice>, onPriceSelected: (VipPrice) -> Unit, data: VipPrice, itemSize: Dp) {
        // An index out of range selects nothing. The comparison uses VipPrice's equals.
        val selected = list.getOrNull(selectedIndex) == data
        // For an itemSize of 80 dp, the cell is 80 × 100 dp.
        val modifier = Modifier.size(itemSize, itemSize * 5 / 4)
        val rememberedValue = remember(onPriceSelected, data) { PriceSelectAction(onPriceSelected, data) }
        VipPriceItem(data, selected, modifier, rememberedValue)
}
