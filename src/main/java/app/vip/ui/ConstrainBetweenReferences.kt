/*
 * Centres an item vertically between topReference's bottom edge and bottomReference's top edge,
 * through linkTo's default half bias, and horizontally within the parent.
 */
package app.vip.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ConstrainBetweenReferences(
    private val topReference: ConstrainedLayoutReference,
    private val bottomReference: ConstrainedLayoutReference
) : ChainBlock {
    override fun ConstrainScope.invoke() {
        linkTo(
            top = topReference.bottom,
            bottom = bottomReference.top,
        )
        centerHorizontallyTo(parent)
    }
}
