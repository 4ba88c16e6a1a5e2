/*
 * Places a composable below firstRef, separated by Dimens.gap, and fills the width from the
 * parent's start up to secondRef's start edge.
 */
package com.cyvato.chuantushizi.ui.module.main

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import app.theme.Dimens

class TopBelowStartToSecondConstraint(
    private val firstRef: ConstrainedLayoutReference,
    private val secondRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            width = Dimension.fillToConstraints
            top.linkTo(
                firstRef.bottom,
                margin = Dimens.gap,
            )
            // endMargin keeps Dimens.gap clear before secondRef, so the filled width stops short
            // of it instead of touching it.
            linkTo(
                start = parent.start,
                end = secondRef.start,
                endMargin = Dimens.gap
            )
        }
    }

}
