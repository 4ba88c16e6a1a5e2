/*
 * Aligns a composable's top edge with firstRef's top and stretches its width across secondRef's
 * start-to-end span; only the width uses fillToConstraints, so the height keeps its default.
 */
package com.cyvato.chuantushizi.ui.module.main

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class TopAlignedSecondStartEndFillConstraint(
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
