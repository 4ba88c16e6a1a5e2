/*
 * Lets a plain click callback close the drawer by launching CloseBottomDrawerCoroutine in the
 * activity's bottom drawer scope.
 */
package com.cyvato.chuantushizi.ui.module.history

import kotlinx.coroutines.launch

internal class CloseBottomDrawerAction(private val activity: HistoryActivity) : () -> Unit {
    override fun invoke() {
        activity.bottomDrawerScope.launch(block = CloseBottomDrawerCoroutine(activity))
    }
}
