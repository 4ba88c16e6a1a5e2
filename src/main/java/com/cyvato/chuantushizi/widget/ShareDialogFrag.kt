/*
 * Shows a share dialog with two image buttons and forwards a fixed integer code for whichever one
 * is tapped to a registered listener. The dialog doesn't dismiss itself after a tap, so closing it
 * is left to the listener or the user.
 */
package com.cyvato.chuantushizi.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.DialogFragment

import com.cyvato.chuantushizi.R

class ShareDialogFrag : DialogFragment() {

    private var mOnItemClickListener: OnItemClickListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_share_app, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val shareToWx = view.findViewById<ImageView>(R.id.iv_btn_share_to_wx)
        val shareToQq = view.findViewById<ImageView>(R.id.iv_btn_share_to_qq)
        // The iv_btn_share_to_wx button reports 101 and iv_btn_share_to_qq reports 100, so
        // receivers must branch on these same values.
        shareToWx.setOnClickListener {
            mOnItemClickListener?.onItemClick(101)
        }
        shareToQq.setOnClickListener {
            mOnItemClickListener?.onItemClick(100)
        }
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(code: Int)
    }
}
