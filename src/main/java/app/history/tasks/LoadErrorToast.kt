package app.history.tasks

import app.manager.ToastHelper

/**
 * The message may be null, which shows as the text "null".
 */
fun loadErrorToast(error: Throwable) {
    ToastHelper.show(0, "加载失败：${error.message}")
}
