/*
 * Hosts the image-analysis screen: it takes the image URI from the launching intent's data and
 * passes it as the "imgUri" argument to one AnalyseImgFrag mounted in content_frame. It also hands
 * that fragment an AnalyseVM, and makes back and up collapse an open result panel before leaving.
 */
package com.cyvato.chuantushizi.view.analyse

import android.os.Bundle

import com.cyvato.chuantushizi.R
import com.cyvato.chuantushizi.base.BaseActivity
import com.cyvato.chuantushizi.utils.addFragToAct
import com.cyvato.chuantushizi.utils.obtainViewModel

/**
 *
 * 描述 解析图片Activty
 */
class AnalyseImgAct : BaseActivity() {
    private val mAnalyseImgFrag by lazy { AnalyseImgFrag() }

    override fun setLayout() = R.layout.analyse_img_act

    override fun initView() {
        supportActionBar?.title = "传图识字"
        val imgUri = intent.data.toString()
        val bundle = Bundle()
        bundle.putString("imgUri", imgUri)
        mAnalyseImgFrag.arguments = bundle
        //Fragment添加到Activity
        addFragToAct(mAnalyseImgFrag, R.id.content_frame)
    }

    fun obtainViewModel(): AnalyseVM = obtainViewModel(AnalyseVM::class.java)

    override fun onBackPressed() {
        // While the panel is shown, back collapses it through the same toggle as the arrow button
        // instead of closing the activity.
        if (mAnalyseImgFrag.isPanelShown) mAnalyseImgFrag.startAnimate()
        else super.onBackPressed()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up reuses the back logic, so the first tap may only collapse the panel; returning true
        // marks the event handled.
        onBackPressed()
        return true
    }
}
