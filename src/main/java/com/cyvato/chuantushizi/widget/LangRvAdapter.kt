/*
 * Binds a list of LangEntity rows to RecyclerView items, showing each lang text with a check image
 * that is visible only when selected is true. Each row's position is stored in its item view tag
 * at bind time. A click listener registered once per holder passes the clicked view to the
 * callback, and the receiver reads the position back from its tag.
 */
package com.cyvato.chuantushizi.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyvato.chuantushizi.R
import com.cyvato.chuantushizi.data.entity.LangEntity

class LangRvAdapter(private val list: List<LangEntity>) :
    RecyclerView.Adapter<LangRvAdapter.ViewHolder>() {

    private var mOnRvItemClickListener: OnRvItemClickListener? = null

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Rewritten on every bind because holders are reused, so a click always reports the row
        // currently shown.
        holder.itemView.tag = position
        holder.textView.text = list[position].lang
        if (list[position].selected)
            holder.imageView.visibility = View.VISIBLE
        else
            holder.imageView.visibility = View.GONE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.dialog_language_rv_item, parent, false)
        val viewHolder = ViewHolder(view)
        // The listener is read at click time, so a listener set after creation still applies, and
        // a null one makes the click do nothing.
        viewHolder.itemView.setOnClickListener { v -> mOnRvItemClickListener?.onRvItemClick(v) }
        return viewHolder
    }

    fun setOnRvItemClickListener(onRvItemClickListener: OnRvItemClickListener) {
        mOnRvItemClickListener = onRvItemClickListener
    }

    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var textView: TextView = itemView.findViewById(R.id.tv_lang)
        var imageView: ImageView = itemView.findViewById(R.id.iv_selected)
    }


    interface OnRvItemClickListener {
        fun onRvItemClick(view: View)
    }
}
