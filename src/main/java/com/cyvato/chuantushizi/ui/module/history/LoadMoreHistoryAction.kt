package com.cyvato.chuantushizi.ui.module.history

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.history.tasks.loadMoreHistoryTask

internal class LoadMoreHistoryAction(private val activity: HistoryActivity) : () -> Unit {
    override fun invoke() {
        // 重置历史记录列表
        if (activity.currentPage == 1) {
            // Only page 1 clears the list and the end flag. On other pages the load below
            // adds to the existing items.
            activity.historyItems.clear()
            // The clear happens before the launch, so the first page's load starts from an empty
            // list.
            activity.loadMoreEnd.value = false
        }
        // 加载更多历史
        activity.lifecycleScope.launch(Dispatchers.IO) { loadMoreHistoryTask(activity) }
    }
}
