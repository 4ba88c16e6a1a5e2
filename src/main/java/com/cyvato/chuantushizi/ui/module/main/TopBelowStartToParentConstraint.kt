/*
 * Puts a composable under anchorRef with Dimens.margin above it and its start inset Dimens.gap
 * from the parent; with no end link and no width set, it keeps its own width.
 */
package com.cyvato.chuantushizi.ui.module.main

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import app.theme.Dimens

class TopBelowStartToParentConstraint(
    private val anchorRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(anchorRef.bottom, margin = Dimens.margin)
            start.linkTo(parent.start, margin = Dimens.gap)
        }
    }

}
