/*
 * Constraint lambda pinning the element's bottom edge to the parent's bottom edge.
 */
package com.cyvato.chuantushizi.ui.module.editor

import androidx.constraintlayout.compose.ConstrainScope

object ConstrainBottomToParent : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.bottom.linkTo(scope.parent.bottom)
    }
}
