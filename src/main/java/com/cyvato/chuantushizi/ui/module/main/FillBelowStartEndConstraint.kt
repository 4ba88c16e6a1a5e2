/*
 * Makes a composable fill the area below firstRef: its width matches firstRef, and its height runs
 * from firstRef's bottom plus Dimens.margin down to secondRef's bottom.
 */
package com.cyvato.chuantushizi.ui.module.main

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import app.theme.Dimens

class FillBelowStartEndConstraint(
    private val firstRef: ConstrainedLayoutReference,
    private val secondRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
            // The bottom follows secondRef's bottom rather than its top, so both items end level,
            // and no bottom margin is applied.
            linkTo(top = firstRef.bottom, bottom = secondRef.bottom, topMargin = Dimens.margin)
            linkTo(start = firstRef.start, end = firstRef.end)
        }
    }

}
