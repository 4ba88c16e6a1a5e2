/*
 * Pins an item to the parent's top-end corner, with no margins.
 */
package app.vip.ui

import androidx.constraintlayout.compose.ConstrainScope

object ConstrainTopToParentEndToParent : ChainBlock {
    override fun ConstrainScope.invoke() {
        top.linkTo(parent.top)
        end.linkTo(parent.end)
    }
}
