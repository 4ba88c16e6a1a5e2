package com.cyvato.chuantushizi.ui.module.editor

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * 水平约束在父容器边界
 * 垂直约束在顶部参考元素和底部参考元素之间
 */
internal class ConstrainBetweenReferences2(private val topReference: ConstrainedLayoutReference,
                                          private val bottomReference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {


    override fun invoke(cs: ConstrainScope) {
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
