/*
 * Function object that launches the drawer expansion in the activity's coroutine scope, for
 * callers that cannot suspend.
 */
package com.cyvato.chuantushizi.ui.module.mine

import kotlinx.coroutines.launch

class ExpandDrawerLauncher(
    private val activity: MineActivity
) : () -> Unit {
    override fun invoke() {
        activity.coroutineScope.launch {
            ExpandDrawerCoroutine(activity).run()
        }
    }
}
