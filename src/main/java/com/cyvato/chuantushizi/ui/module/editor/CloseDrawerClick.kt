/*
 * A click handler that closes a Material bottom drawer; close() is a suspending call, so it runs
 * in a coroutine launched on the supplied scope.
 */
package com.cyvato.chuantushizi.ui.module.editor

import androidx.compose.material.BottomDrawerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CloseDrawerClick(private val drawerState: BottomDrawerState, private val scope: CoroutineScope) : () -> Unit{
    override fun invoke() {
        scope.launch {
            drawerState.close()
        }
    }
}
