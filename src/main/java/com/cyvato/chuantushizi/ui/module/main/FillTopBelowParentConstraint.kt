/*
 * Places a composable under anchorRef, separated by Dimens.margin, and stretches it across the
 * whole parent width whatever the anchor's own width is.
 */
package com.cyvato.chuantushizi.ui.module.main

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import app.theme.Dimens

class FillTopBelowParentConstraint(
    private val anchorRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            width = Dimension.fillToConstraints
            top.linkTo(anchorRef.bottom, margin = Dimens.margin)
            linkTo(start = parent.start, end = parent.end)
        }
    }

}
