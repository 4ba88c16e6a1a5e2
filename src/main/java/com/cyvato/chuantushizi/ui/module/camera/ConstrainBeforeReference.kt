/*
 * Returns a constraint block spanning the parent's start to the reference's start; it sets no
 * vertical constraints.
 */
package com.cyvato.chuantushizi.ui.module.camera

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

//constrain 组件在参考组件的前面
val ConstrainBeforeReference = { reference: ConstrainedLayoutReference ->
    fun ConstrainScope.() {
        linkTo(parent.start, reference.start)
    }
}
