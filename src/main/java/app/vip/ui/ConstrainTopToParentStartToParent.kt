/*
 * Pins an item to the parent's top-start corner, with no margins.
 */
package app.vip.ui

import androidx.constraintlayout.compose.ConstrainScope

object ConstrainTopToParentStartToParent : ChainBlock {

    override fun ConstrainScope.invoke() {
        top.linkTo(parent.top)
        start.linkTo(parent.start)
    }
}
