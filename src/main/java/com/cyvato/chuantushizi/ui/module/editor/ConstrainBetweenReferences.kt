package com.cyvato.chuantushizi.ui.module.editor

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Fits the element vertically between the bottom of the first reference and the top of the second,
 * centred horizontally in the parent.
 */
class ConstrainBetweenReferences(
    private val reference: ConstrainedLayoutReference,
    private val reference1: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // Wrap content that may shrink, so the element never overflows the gap between the two
        // references.
        scope.height = Dimension.preferredWrapContent
        scope.linkTo(reference.bottom, reference1.top)
        scope.linkTo(scope.parent.start, scope.parent.end)
    }
}
