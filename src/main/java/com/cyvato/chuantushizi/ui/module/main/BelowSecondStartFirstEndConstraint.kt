/*
 * Puts a composable under firstRef with a Dimens.gap margin and stretches it from secondRef's
 * start edge to firstRef's end edge, so it can span two columns.
 */
package com.cyvato.chuantushizi.ui.module.main

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import app.theme.Dimens

class BelowSecondStartFirstEndConstraint(
    private val firstRef: ConstrainedLayoutReference,
    private val secondRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // Without fillToConstraints the item would keep its wrapped width and be centred
            // between the two edges instead of spanning them.
            width = Dimension.fillToConstraints
            top.linkTo(firstRef.bottom, margin = Dimens.gap)
            linkTo(
                start = secondRef.start,
                end = firstRef.end
            )
        }
    }

}
