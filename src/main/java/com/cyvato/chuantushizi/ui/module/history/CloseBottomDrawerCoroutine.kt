/*
 * Closes the activity's bottom drawer; close is a suspend call, so this block must run inside a
 * coroutine.
 */
package com.cyvato.chuantushizi.ui.module.history

import kotlinx.coroutines.CoroutineScope

internal class CloseBottomDrawerCoroutine(private val activity: HistoryActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.bottomDrawerState.close()
    }
}
