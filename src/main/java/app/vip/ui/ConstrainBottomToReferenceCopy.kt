/*
 * Centres an item vertically between bottomReference's bottom edge and the parent's bottom edge,
 * and horizontally across the whole parent.
 */
package app.vip.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ConstrainBottomToReferenceCopy(
    private val bottomReference: ConstrainedLayoutReference
) : ChainBlock {
    override fun ConstrainScope.invoke() {
        linkTo(
            top = bottomReference.bottom,
            bottom = parent.bottom,
        )
        centerHorizontallyTo(parent)
    }
}
