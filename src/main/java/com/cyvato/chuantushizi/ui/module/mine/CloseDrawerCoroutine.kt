/*
 * Suspends while closing the activity's drawer, so it needs a coroutine caller.
 */
package com.cyvato.chuantushizi.ui.module.mine

class CloseDrawerCoroutine(
    private val activity: MineActivity
) {
    suspend fun run() {
        activity.drawerState.close()
    }
}
