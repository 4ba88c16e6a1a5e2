/*
 * Function object that launches the drawer close in the activity's coroutine scope, for callers
 * that cannot suspend.
 */
package com.cyvato.chuantushizi.ui.module.mine

import kotlinx.coroutines.launch

class CloseDrawerLauncher(
    private val activity: MineActivity
) : () -> Unit {
    override fun invoke() {
        activity.coroutineScope.launch {
            CloseDrawerCoroutine(activity).run()
        }
    }
}
