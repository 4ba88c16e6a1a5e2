/*
 * A reusable ConstraintLayout constrain block: invoking it with an element's ConstrainScope links
 * that element's bottom edge to the reference's bottom edge.
 */
package com.cyvato.chuantushizi.ui.module.editor

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 约束底部边界到参考控件的底部
 */
internal class ConstrainBottomToReference(
    private val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constraintBuilder: ConstrainScope) {
        constraintBuilder.bottom.linkTo(reference.bottom)
    }
}
