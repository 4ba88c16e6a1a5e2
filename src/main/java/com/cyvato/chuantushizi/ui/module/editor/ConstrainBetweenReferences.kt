package com.cyvato.chuantushizi.ui.module.editor

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Fits the element vertically between the bottom of the first reference and the top of the second,
 * centred horizontally in the parent.
 * 水平约束在父容器边界
 * 垂直约束在顶部参考元素和底部参考元素之间
 */
class ConstrainBetweenReferences(
    private val reference: ConstrainedLayoutReference,
    private val reference1: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    private val topReference get() = reference
    private val bottomReference get() = reference1

    override fun invoke(cs: ConstrainScope) {
        // Wrap content that may shrink, so the element never overflows the gap between the two
        // references.
        // 高度控制在wrap_content
        cs.height = Dimension.preferredWrapContent
        // Linking both edges centres the element between the top reference's bottom and the bottom
        // reference's top. preferredWrapContent lets it shrink if the gap is smaller than its
        // content.
        cs.linkTo(
            top = topReference.bottom,
            bottom = bottomReference.top
        )
        // Centres it horizontally in the parent.
        cs.linkTo(
            start = cs.parent.start,
            end = cs.parent.end
        )
    }
}
