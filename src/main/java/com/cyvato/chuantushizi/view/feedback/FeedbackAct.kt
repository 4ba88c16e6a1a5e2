/*
 * Shows the feedback screen: initView sets the action bar title and adds FeedbackFrag into
 * content_frame, and the fragment then gets its FeedbackVM through obtainViewModel here.
 */
package com.cyvato.chuantushizi.view.feedback

import com.cyvato.chuantushizi.R
import com.cyvato.chuantushizi.base.BaseActivity
import com.cyvato.chuantushizi.utils.addFragToAct
import com.cyvato.chuantushizi.utils.obtainViewModel

class FeedbackAct : BaseActivity() {
    private val mFeedbackFrag by lazy { FeedbackFrag() }

    override fun setLayout() = R.layout.feedback_act

    override fun initView() {
        supportActionBar?.title = getString(R.string.feedback)
        addFragToAct(this, mFeedbackFrag, R.id.content_frame)
    }

    fun obtainViewModel(): FeedbackVM {
        return obtainViewModel(this,FeedbackVM::class.java)
    }

    /**
     * Up navigation runs the back action, and returning true reports the event as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

}
