/*
 * Links both edge pairs to the parent, using linkTo's default 0.5 bias.
 */
package com.cyvato.chuantushizi.ui.module.camera

import androidx.constraintlayout.compose.ConstrainScope

//在父组件中水平和垂直居中
val CenterInParent = fun ConstrainScope.() {
    linkTo(parent.start, parent.end)
    linkTo(parent.top, parent.bottom)
}
