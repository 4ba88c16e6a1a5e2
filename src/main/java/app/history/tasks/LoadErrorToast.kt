/*
 * Shows a short load-failure toast that includes the throwable's message.
 */
package app.history.tasks

import android.widget.Toast
import app.manager.ToastHelper

fun loadErrorToast(error: Throwable) {
    ToastHelper.show(Toast.LENGTH_SHORT, "加载失败：${error.message}")
}
