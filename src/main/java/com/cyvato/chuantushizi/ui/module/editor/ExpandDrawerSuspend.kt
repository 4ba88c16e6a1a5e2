/*
 * Wraps BottomDrawerState.expand as a suspend call that fully opens the given drawer.
 */
package com.cyvato.chuantushizi.ui.module.editor

import androidx.compose.material.BottomDrawerState

class ExpandDrawerSuspend(private val drawerState: BottomDrawerState) {

    suspend operator fun invoke() = drawerState.expand()

}
