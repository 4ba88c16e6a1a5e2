/*
 * Shows a short toast saying the history record could not be deleted.
 */
package app.history.tasks

import android.widget.Toast
import app.manager.ToastHelper

fun deleteErrorToast() {
    ToastHelper.show(Toast.LENGTH_SHORT, "历史记录删除失败")
}
