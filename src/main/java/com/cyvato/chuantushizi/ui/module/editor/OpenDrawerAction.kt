/*
 * A plain click handler that launches a coroutine in the given scope to expand the drawer, because
 * expanding suspends.
 */
package com.cyvato.chuantushizi.ui.module.editor

import androidx.compose.material.BottomDrawerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OpenDrawerAction(
    private val drawerState: BottomDrawerState,
    private val scope: CoroutineScope
) : () -> Unit {

    override operator fun invoke() {
        scope.launch {
            ExpandDrawerSuspend(drawerState)()
        }
    }

}
