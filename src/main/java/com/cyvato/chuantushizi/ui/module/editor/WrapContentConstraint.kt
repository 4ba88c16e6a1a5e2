/*
 * A constraint block that places a composable in the vertical gap between upperRef's bottom and
 * lowerRef's top, spanning the parent horizontally.
 */
package com.cyvato.chuantushizi.ui.module.editor

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class WrapContentConstraint(private val upperRef: ConstrainedLayoutReference,private val lowerRef:ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {

            // Wraps the content height but lets the constraints shrink it when the gap is smaller.
            height = Dimension.preferredWrapContent

            linkTo(top = upperRef.bottom, bottom = lowerRef.top)
            linkTo(start = parent.start, end = parent.end)

        }
    }
}
