/*
 * A constraint block that aligns a composable's top edge with the anchor's top edge, so both start
 * at the same height.
 */
package com.cyvato.chuantushizi.ui.module.editor

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class TopLinkConstraint(private val anchor: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {

            top.linkTo(anchor.top)

        }
    }
}
