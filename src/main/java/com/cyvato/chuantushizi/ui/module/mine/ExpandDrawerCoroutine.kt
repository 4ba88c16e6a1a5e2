/*
 * Suspends while expanding the activity's drawer, so it needs a coroutine caller.
 */
package com.cyvato.chuantushizi.ui.module.mine

class ExpandDrawerCoroutine(
    private val activity: MineActivity
) {
    suspend fun run() {
        activity.drawerState.expand()
    }
}
