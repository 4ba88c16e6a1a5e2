package app.vip.ui

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import com.cyvato.chuantushizi.network.data.VipDiscountActivity

/**
 * Corner tag of a price that has a discount activity; styled like the recommend tag.
 */
@Composable
fun DiscountActivityTag(activity: VipDiscountActivity, modifier: Modifier = Modifier) {
    // The activity is never read, so every discount shows the same fixed text whatever its price.
    Text(
        modifier = modifier,
        text = "特惠",
        color = MaterialTheme.colors.onPrimary,
        fontSize = 10.sp,
    )
}
