/*
 * Centres an item vertically in the gap from bottomReference's bottom edge to the parent's bottom
 * edge, and horizontally within the parent.
 */
package app.vip.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ConstrainBottomToReferenceCentered(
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
