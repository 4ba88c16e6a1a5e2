/*
 * Pins a composable to the parent's top and fills the width from the parent's start to anchorRef's
 * start, leaving Dimens.margin between it and the anchor.
 */
package com.cyvato.chuantushizi.ui.module.main

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import app.theme.Dimens

class TopToParentStartConstraint(
    private val anchorRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            width = Dimension.fillToConstraints
            top.linkTo(parent.top)
            linkTo(start = parent.start, end = anchorRef.start, endMargin = Dimens.margin)
        }
    }

}
