/*
 * Centres an item vertically in the space from the parent's top edge down to topReference's top
 * edge, and horizontally within the parent.
 */
package app.vip.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ConstrainTopToReferenceCentered(
    private val topReference: ConstrainedLayoutReference
) : ChainBlock {
    override fun ConstrainScope.invoke() {
        linkTo(
            top = parent.top,
            bottom = topReference.top,
        )
        centerHorizontallyTo(parent)
    }
}
