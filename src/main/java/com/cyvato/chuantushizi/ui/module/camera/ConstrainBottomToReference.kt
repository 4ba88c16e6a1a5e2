package com.cyvato.chuantushizi.ui.module.camera;

import androidx.constraintlayout.compose.ConstrainScope;
import androidx.constraintlayout.compose.ConstrainedLayoutReference;

/**
 * Constraint that fits the element vertically between the bottom of the reference and the parent
 * bottom, with zero margins.
 */
class ConstrainBottomToReference(val reference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {

    override fun invoke(o: ConstrainScope) {
        val constrainScope = o
        // Same default mask as the top variant; only the two anchors are swapped.
        constrainScope.linkTo(top = this.reference.bottom, bottom = constrainScope.parent.bottom)
    }
}
