/*
 * Handles the confirm button of a shared text-input dialog, where mode decides what the entered
 * text is for. In mode 0 the host is taken as EditorActivity, and the text is saved to preferences
 * and to the view model's watermark list. In any other mode the host is taken as UserInfoActivity,
 * and the text is sent as a new nickname on the IO dispatcher. Empty input only shows a toast.
 */
package app.editor.async

import android.content.DialogInterface
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import app.userinfo.updateNickname
import app.manager.AppPreferences
import app.manager.ToastHelper
import com.cyvato.chuantushizi.databinding.DialogCommonEditBinding
import com.cyvato.chuantushizi.ui.module.editor.EditorActivity
import com.cyvato.chuantushizi.ui.module.user_info.UserInfoActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InputDialogConfirmListener(
    val dialogView: DialogCommonEditBinding,
    val host: ComponentActivity,
    val mode: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (mode) {
            0 -> {
                val editText = dialogView.editText.text
                // The cast runs before the empty check, so a host of another type throws even when
                // nothing was typed.
                val activity = host as EditorActivity
                if (editText.isNullOrEmpty()) {
                    ToastHelper.show(0, "请输入要添加的水印内容")
                } else {
                    activity.editorViewModel.run {
                        val text = editText.toString()
                        // A null value means no watermark has been saved yet.
                        val saved = AppPreferences.prefs.getString("sc_watermark", null)
                        // Saved watermarks are joined by a separator; the new one is moved to the end.
                        watermarkList.value = saved?.let {
                            // Example: saved "A", separator, "B" and new text "A" gives [A, B],
                            // then [B], then [B, A], which is stored joined again; remove drops
                            // only the first match.
                            val list = it.split("sc_\u266a\u266b\u266c")
                            val tempList = arrayListOf<String>()
                            tempList.addAll(list)
                            tempList.remove(text)
                            tempList.add(text)
                            AppPreferences.put(
                                "sc_watermark",
                                tempList.joinToString(separator = "sc_\u266a\u266b\u266c")
                            )
                            // The list is copied to a read-only list before it is published.
                            tempList.toList()
                        } ?: let {
                            // The first watermark is stored alone, with no separator.
                            AppPreferences.put("sc_watermark", text)
                            listOf(text)
                        }
                    }
                }
            }

            else -> {
                // As in mode 0, the cast happens before the input is checked.
                val activity = host as UserInfoActivity

                val editText = dialogView.editText.text
                // The text is read before launching; lifecycleScope cancels the update if the
                // activity is destroyed.
                if (editText.isNullOrEmpty()) {
                    ToastHelper.show(0, "请输入新昵称")
                } else activity.lifecycleScope.launch(
                    Dispatchers.IO,
                    block = { updateNickname(editText.toString()) }
                )
            }
        }
    }
}
