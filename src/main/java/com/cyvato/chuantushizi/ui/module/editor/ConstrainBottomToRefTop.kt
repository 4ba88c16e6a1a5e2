/*
 * Constraint lambda placing the element above the given reference: its bottom edge links to that
 * reference's top.
 */
package com.cyvato.chuantushizi.ui.module.editor

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainBottomToRefTop(private val reference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.bottom.linkTo(reference.top)
    }
}
