/*
 * Closes the history screen's bottom drawer; must be called from a coroutine.
 */
package app.history.tasks

import com.cyvato.chuantushizi.ui.module.history.HistoryActivity

suspend fun closeDrawerTask(activity: HistoryActivity) {
    activity.bottomDrawerState.close()
}
