package app.history.tasks

import com.cyvato.chuantushizi.network.getScanKingApi
import com.cyvato.chuantushizi.network.response.NetworkResponse
import com.cyvato.chuantushizi.ui.module.history.HistoryActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the page numbered by currentTab and appends its items; currentTab acts as the next page
 * to request.
 */
suspend fun loadMoreHistoryTask(
    activity: HistoryActivity
) {
    val response = getScanKingApi().getHistory(activity.currentTab)
    when (response) {
        is NetworkResponse.Success -> {
            try {
                val data = response.data
                activity.historyItems.addAll(data.data)
                // At or past lastPage the page number stays put, so the next call refetches that
                // page; e.g. lastPage 3, currentTab 3 shows scroll-to-top instead.
                if (data.lastPage <= activity.currentTab) {
                    // 加载至最后一页时，不再增加页面值
                    activity.scrollToTopVisible.value = true
                } else {
                    activity.currentTab++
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
