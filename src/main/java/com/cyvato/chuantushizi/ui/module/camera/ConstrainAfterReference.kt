/*
 * Builds a constraint block that places an item horizontally between the given reference's end and
 * the parent's end.
 */
package com.cyvato.chuantushizi.ui.module.camera

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

val ConstrainAfterReference = { reference: ConstrainedLayoutReference ->
    fun ConstrainScope.() {
        linkTo(reference.end, parent.end)
    }
}
