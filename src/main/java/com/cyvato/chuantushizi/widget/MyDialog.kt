/*
 * Builds a non-cancelable two-button alert whose texts come from fragment arguments and whose
 * clicks go to a listener. onAttach reads the title, message, negative and positive arguments,
 * using fixed defaults for any missing one. It also adopts the host context as the listener when
 * none was set. onCreateDialog then builds the dialog from those fields.
 */
package com.cyvato.chuantushizi.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class MyDialog : DialogFragment() {

    private var title = "标题"
    private var message = "内容"
    private var negative = "取消"
    private var positive = "确定"
    private var mOnMyDialogBtnClickListener: OnMyDialogBtnClickListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        title = arguments?.getString("title") ?: "标题"
        message = arguments?.getString("message") ?: "内容"
        negative = arguments?.getString("negative") ?: "取消"
        positive = arguments?.getString("positive") ?: "确定"

        // A listener passed to setOnMyDialogBtnClickListener before attach takes precedence. A
        // host that doesn't implement the interface leaves the listener null, and button clicks
        // then do nothing.
        if (mOnMyDialogBtnClickListener == null) {
            mOnMyDialogBtnClickListener = context as? OnMyDialogBtnClickListener
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back presses and outside touches no longer dismiss the dialog, so only its two buttons
        // close it.
        isCancelable = false
        val dialog = AlertDialog.Builder(activity!!)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton(negative) { _, _ ->
                mOnMyDialogBtnClickListener?.onNegativeClick()
            }
            .setPositiveButton(positive) { _, _ ->
                mOnMyDialogBtnClickListener?.onPositiveClick()
            }
            .create()

        return dialog
    }

    fun setOnMyDialogBtnClickListener(onMyDialogBtnClickListener: OnMyDialogBtnClickListener) {
        mOnMyDialogBtnClickListener = onMyDialogBtnClickListener
    }

    interface OnMyDialogBtnClickListener {
        fun onNegativeClick()
        fun onPositiveClick()
    }
}
