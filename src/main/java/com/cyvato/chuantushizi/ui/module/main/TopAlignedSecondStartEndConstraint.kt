/*
 * Aligns a composable's top with firstRef's top while giving it secondRef's horizontal span, so it
 * sits in secondRef's column at firstRef's level.
 */
package com.cyvato.chuantushizi.ui.module.main

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class TopAlignedSecondStartEndConstraint(
    private val firstRef: ConstrainedLayoutReference,
    private val secondRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            width = Dimension.fillToConstraints
            top.linkTo(firstRef.top)
            linkTo(start = secondRef.start, end = secondRef.end)
        }
    }

}
