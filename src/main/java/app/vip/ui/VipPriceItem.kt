/*
 * Draws one selectable VIP price card: a Surface whose fill and border change with selection and
 * which sends clicks to onClick without a ripple. Inside it, a ConstraintLayout places an optional
 * recommend badge, an optional activity tag, the name, the effective price and, only when a
 * discount applies, the original price struck through. The rows form a packed vertical chain of
 * either two or three items, chosen by hasDiscount. That same flag also picks how the price row is
 * constrained, so the chain, the price constraints and the original-price row must all agree on
 * it.
 */
package app.vip.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import com.cyvato.chuantushizi.network.data.VipPrice
import app.theme.ColorTokens
import app.theme.Dimens
import app.theme.ExtendedTheme
import app.ui.common.clickableWithoutRipple

@Composable
fun VipPriceItem(
    data: VipPrice,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // Clipping comes before the clickable modifier, so the touch area follows the medium shape.
    // When selected, the card gets a 10% alpha highlight fill and an accent border; otherwise it
    // is transparent with a muted border.
    Surface(
        modifier = modifier
            .clip(MaterialTheme.shapes.medium)
            .clickableWithoutRipple(onClick = onClick),
        shape = MaterialTheme.shapes.medium,
        color = if (selected) ColorTokens.highlight.copy(alpha = 0.1f) else Color.Transparent,
        border = BorderStroke(1.dp, if (selected) ColorTokens.accent else ExtendedTheme.colors.muted)
    ) {
        // If activity is null, the price falls back to originPrice. For example, with originPrice
        // 30 and no activity the card shows ¥30 and hasDiscount is false; with discountPrice 25 it
        // shows ¥25 plus a struck-through ¥30.
        val activityDiscountPrice = data.activity?.discountPrice ?: data.originPrice
        // The struck-through original price is only shown when a discount applies
        val hasDiscount = data.originPrice != activityDiscountPrice
        ConstraintLayout(modifier = Modifier.fillMaxSize()) {
            // All five refs are created on every pass, even when the badge, the tag or the
            // original price is not composed; a ref that no composable claims takes no part in the
            // layout.
            val (recommendRef, activityTagRef, nameRef, priceRef, originPriceRef) = createRefs()
            // The chain lists only rows that are actually composed. originPriceRef joins it only
            // on the branch where the original price text is drawn, so otherwise the price row
            // ends the chain.
            if (hasDiscount) {
                createVerticalChain(nameRef, priceRef, originPriceRef, chainStyle = ChainStyle.Packed)
            } else {
                createVerticalChain(nameRef, priceRef, chainStyle = ChainStyle.Packed)
            }
            // Only the exact value 1 shows the badge. Its rounded top-start and bottom-end corners
            // use the same radius as the card's corner.
            if (data.recommend == 1) {
                Text(
                    modifier = Modifier
                        .clip(RoundedCornerShape(topStart = Dimens.cornerRadius, bottomEnd = Dimens.cornerRadius))
                        .background(ColorTokens.accent)
                        .padding(horizontal = 8.dp, vertical = 1.6.dp)
                        .constrainAs(recommendRef, ConstrainTopToParentStartToParent.block),
                    text = "推荐",
                    color = MaterialTheme.colors.onPrimary,
                    fontSize = 10.sp,
                )
            }

            // The tag appears only when an activity exists, whatever its discount value. Its
            // rounded corners mirror the badge's: top-end and bottom-start.
            data.activity?.let { activity ->
                DiscountActivityTag(
                    activity,
                    modifier = Modifier
                        .clip(RoundedCornerShape(topEnd = Dimens.cornerRadius, bottomStart = Dimens.cornerRadius))
                        .background(ColorTokens.accent)
                        .padding(horizontal = 8.dp, vertical = 1.6.dp)
                        .constrainAs(activityTagRef, ConstrainTopToParentEndToParent.block)
                )
            }

            Text(
                text = data.name,
                // The name sits between the parent's top and the top of the price; the packed
                // vertical chain decides the final position.
                modifier = Modifier.constrainAs(nameRef, ConstrainTopToReferenceCentered(priceRef).block),
                style = MaterialTheme.typography.subtitle1
            )

            Text(
                text = "\u00A5${activityDiscountPrice}",
                modifier = if (hasDiscount) {
                    Modifier
                        .padding(vertical = Dimens.spacingSmall)
                        .constrainAs(priceRef, ConstrainBetweenReferences(nameRef, originPriceRef).block)
                } else {
                    // Without a discount there is no padding below the price, only a top gap of
                    // twice the small spacing, so the space to the name stays about the same as in
                    // the discounted case.
                    Modifier
                        .padding(top = Dimens.spacingSmall * 2)
                        // With no third row, the price sits between the bottom of the name and the
                        // parent's bottom, kept apart by the doubled top padding.
                        .constrainAs(priceRef, ConstrainBottomToReferenceCopy(nameRef).block)
                },
                style = MaterialTheme.typography.h6
            )

            // This uses the same condition as the chain choice above, so originPriceRef is laid
            // out only when the chain includes it.
            if (hasDiscount) {
                Text(
                    text = "\u00A5${data.originPrice}",
                    // Between the bottom of the price and the parent's bottom, which keeps this text
                    // in the packed chain just below the price.
                    modifier = Modifier.constrainAs(originPriceRef, ConstrainBottomToReferenceCentered(priceRef).block),
                    color = ExtendedTheme.colors.muted,
                    fontSize = 12.sp,
                    textDecoration = TextDecoration.LineThrough
                )
            }
        }
    }
}
