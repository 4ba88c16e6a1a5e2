package app.history.tasks

import com.cyvato.chuantushizi.network.getScanKingApi
import com.cyvato.chuantushizi.network.response.NetworkResponse
import com.cyvato.chuantushizi.ui.module.history.HistoryActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the page numbered by currentPage and appends its items; currentPage acts as the next page
 * to request.
 */
suspend fun loadMoreHistoryTask(
    activity: HistoryActivity
) {
    val response = getScanKingApi().getHistory(activity.currentPage)
    when (response) {
        is NetworkResponse.Success -> {
            try {
                val data = response.data
                withContext(Dispatchers.Main) {
                    activity.historyItems.addAll(data.data)
                }
                // At or past lastPage the page number stays put, so the next call refetches that
                // page; e.g. lastPage 3, currentPage 3 sets the end flag instead.
                if (data.lastPage <= activity.currentPage) {
                    // 加载至最后一页时，不再增加页面值
                    activity.loadMoreEnd.value = true
                } else {
                    activity.currentPage++
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    loadErrorToast(e)
                }
            }
        }
        is NetworkResponse.Failure -> {
            withContext(Dispatchers.Main) {
                loadErrorToast(response.error)
            }
        }
    }
}
