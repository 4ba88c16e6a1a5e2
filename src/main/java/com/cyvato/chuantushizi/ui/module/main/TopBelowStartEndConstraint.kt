/*
 * Places a composable under anchorRef with a Dimens.gap margin and makes its width equal to the
 * anchor's, by linking both horizontal edges to the anchor and filling between them.
 */
package com.cyvato.chuantushizi.ui.module.main

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import app.theme.Dimens

class TopBelowStartEndConstraint(
    private val anchorRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            width = Dimension.fillToConstraints
            top.linkTo(anchorRef.bottom, margin = Dimens.gap)
            linkTo(start = anchorRef.start, end = anchorRef.end)
        }
    }

}
