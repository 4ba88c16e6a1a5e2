/*
 * Constraint block for ConstraintLayout Compose: spans the item vertically from the reference's
 * bottom edge to the parent's bottom.
 */
package com.cyvato.chuantushizi.ui.module.camera;

import androidx.constraintlayout.compose.ConstrainScope;
import androidx.constraintlayout.compose.ConstrainedLayoutReference;

class ConstrainBottomToReference(val reference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.linkTo(top = this.reference.bottom, bottom = constrainScope.parent.bottom)
    }
}
