/*
 * Constraint block for ConstraintLayout Compose: spans the item vertically from the parent's top
 * to the reference's top edge.
 */
package com.cyvato.chuantushizi.ui.module.camera;

import androidx.constraintlayout.compose.ConstrainScope;
import androidx.constraintlayout.compose.ConstrainedLayoutReference;

class ConstrainTopToReference(val reference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.linkTo(top = constrainScope.parent.top, bottom = this.reference.top)
    }
}
