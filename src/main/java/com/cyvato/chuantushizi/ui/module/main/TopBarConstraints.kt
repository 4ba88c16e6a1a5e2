/*
 * Sizes a top-bar element to fill the space from the anchor's top down to the top of the reference
 * below it, and horizontally from the anchor's end to the parent's end.
 */
package com.cyvato.chuantushizi.ui.module.main

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class TopBarConstraints(
    private val anchorRef: ConstrainedLayoutReference,
    private val belowRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        constrain.width = Dimension.fillToConstraints
        constrain.height = Dimension.fillToConstraints
        constrain.linkTo(anchorRef.top, belowRef.top)
        constrain.linkTo(anchorRef.end, constrain.parent.end)
    }
}
