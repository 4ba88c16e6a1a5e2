/*
 * Constraint block that pins an item to its parent's bottom-end corner.
 */
package com.cyvato.chuantushizi.ui.module.camera

import androidx.constraintlayout.compose.ConstrainScope

val AlignBottomEnd = fun ConstrainScope.() {
    bottom.linkTo(parent.bottom)
    end.linkTo(parent.end)
}
