/*
 * A reusable ConstraintLayout constraint block that pins a composable's bottom edge to the top
 * edge of the anchor, so it sits directly above it.
 */
package com.cyvato.chuantushizi.ui.module.editor

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class BottomLinkConstraint(private val anchor: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {

            bottom.linkTo(anchor.top)

        }
    }
}
