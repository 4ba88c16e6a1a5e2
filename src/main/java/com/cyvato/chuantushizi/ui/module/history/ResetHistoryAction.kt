package com.cyvato.chuantushizi.ui.module.history

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.history.tasks.loadMoreHistoryTask

internal class ResetHistoryAction(private val activity: HistoryActivity) : () -> Unit {
    override fun invoke() {
        // 重置历史记录列表
        if (activity.currentTab == 1) {
            // Only tab 1 clears the list and hides scroll-to-top. On other tabs the load below
            // adds to the existing items.
            activity.historyItems.clear()
            activity.scrollToTopVisible.value = false
        }
        // 加载更多历史
        activity.lifecycleScope.launch(Dispatchers.IO) { loadMoreHistoryTask(activity) }
    }
}
