/*
 * Places a composable beside anchorRef: its top is level with the anchor's top, and its width
 * fills the space from the anchor's end edge to the parent's end.
 */
package com.cyvato.chuantushizi.ui.module.main

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class TopAlignedEndToParentConstraint(
    private val anchorRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            width = Dimension.fillToConstraints
            top.linkTo(anchorRef.top)
            linkTo(
                start = anchorRef.end,
                end = parent.end
            )
        }
    }

}
