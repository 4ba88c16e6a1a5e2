/*
 * Shows a fixed list of languages as a dialog and reports the tapped entry to a registered
 * listener before closing itself. The two arrays are paired by index into LangEntity objects at
 * construction. The list is handed to LangRvAdapter in onViewCreated, and a row click maps the
 * view's tag back to its list entry.
 */
package com.cyvato.chuantushizi.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyvato.chuantushizi.R
import com.cyvato.chuantushizi.data.entity.LangEntity

class LanguageDialogFrag : DialogFragment() {

    /**
     * Must match mArrLang in length and order, because the init loop pairs the arrays by index;
     * for example, index 3 pairs FRE with the fourth label.
     */
    private val mArrLangCode = arrayOf(
        "CHN_ENG",
        "ENG",
        "POR",
        "FRE",
        "GER",
        "ITA",
        "SPA",
        "RUS",
        "JAP"
    )
    private val mArrLang = arrayOf(
        "中/英",
        "英语",
        "葡萄牙语",
        "法语",
        "德语",
        "意大利语",
        "西班牙语",
        "俄语",
        "日语"
    )
    private val mLangList: MutableList<LangEntity> = ArrayList()
    private var mOnItemClickListener: OnItemClickListener? = null

    private var selectedLang: LangEntity? = null

    init {
        for (i in mArrLang.indices) {
            // Every entry starts with selected false, so the adapter hides every check image.
            mLangList.add(LangEntity(mArrLang[i], mArrLangCode[i], false))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_language, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_lang)
        val langRvAdapter = LangRvAdapter(mLangList)
        langRvAdapter.setOnRvItemClickListener(object : LangRvAdapter.OnRvItemClickListener {
            override fun onRvItemClick(view: View) {
                // LangRvAdapter set this tag to the bound position, so it indexes mLangList
                // directly.
                val position = view.tag as Int
                selectedLang = mLangList[position]
                mOnItemClickListener?.onItemClick(selectedLang!!)
                // Runs even when no listener is registered, so a tap always closes the dialog.
                dismiss()
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = langRvAdapter
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(entity: LangEntity)
    }
}
