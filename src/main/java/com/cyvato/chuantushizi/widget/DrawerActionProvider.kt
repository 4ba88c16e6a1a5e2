/*
 * Supplies a menu action view inflated from drawer_action_provider and cast to a TextView, and
 * lets callers change its text later through setText.
 */
package com.cyvato.chuantushizi.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.view.ActionProvider

import com.cyvato.chuantushizi.R

class DrawerActionProvider(private val mContext: Context) :
    ActionProvider(mContext) {

    private lateinit var mTextView: TextView

    override fun onCreateActionView(): View {
        val view = LayoutInflater.from(mContext).inflate(R.layout.drawer_action_provider, null)
        mTextView = view as TextView
        return mTextView
    }

    /**
     * Only valid after onCreateActionView has run; before then the lateinit mTextView is unset and
     * the access throws.
     */
    fun setText(text: String) {
        mTextView.text = text
    }
}
