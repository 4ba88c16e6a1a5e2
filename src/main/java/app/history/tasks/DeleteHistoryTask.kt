/*
 * Deletes one history record on the server and, on success, removes it from the activity's list. A
 * failure response, or an exception while handling a success, shows the delete-error toast on the
 * main thread instead.
 */
package app.history.tasks

import com.cyvato.chuantushizi.network.data.History
import com.cyvato.chuantushizi.network.getScanKingApi
import com.cyvato.chuantushizi.network.response.NetworkResponse
import com.cyvato.chuantushizi.ui.module.history.HistoryActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deleteHistoryTask(
    history: History,
    activity: HistoryActivity
) {
    // 远程删除历史记录
    val response = getScanKingApi().deleteHistory(history.id)
    when (response) {
        is NetworkResponse.Success -> {
            try {
                // If reading the data throws, the catch shows the toast and the record stays in
                // the list.
                response.data
                activity.historyItems.remove(history)
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    deleteErrorToast()
                }
            }
        }
        is NetworkResponse.Failure -> {
            withContext(Dispatchers.Main) {
                deleteErrorToast()
            }
        }
    }
}
