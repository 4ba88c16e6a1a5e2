package com.cyvato.chuantushizi.ui.module.camera;

import androidx.constraintlayout.compose.ConstrainScope;
import androidx.constraintlayout.compose.ConstrainedLayoutReference;

/**
 * Constraint that fits the element vertically between the parent top and the top of the reference,
 * with zero margins and the default bias.
 */
class ConstrainTopToReference(val reference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {

    override fun invoke(o: ConstrainScope) {
        val constrainScope = o
        // The 124 mask leaves the margin and bias arguments at their defaults, so the 0.0f values
        // passed here are not the ones used.
        constrainScope.linkTo(top = constrainScope.parent.top, bottom = this.reference.top)
    }
}
