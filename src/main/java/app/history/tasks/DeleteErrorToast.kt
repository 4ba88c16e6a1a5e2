package app.history.tasks

import app.manager.ToastHelper

/**
 * Shown for both a failed request and a failed success read.
 */
fun deleteErrorToast() {
    ToastHelper.show(0, "历史记录删除失败")
}
