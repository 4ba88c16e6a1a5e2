package com.cyvato.chuantushizi.view.feedback

import com.cyvato.chuantushizi.R
import com.cyvato.chuantushizi.base.BaseFragment
import com.cyvato.chuantushizi.utils.MyToast

import kotlinx.android.synthetic.main.feedback_frag.*

import kotlin.random.Random

class FeedbackFrag : BaseFragment() {
    override fun setLayout() = R.layout.feedback_frag

    override fun initView() {
        val vm = (activity as FeedbackAct).obtainViewModel()
        vm.mFeedbackState.observe(this) {
            // Both outcomes re-enable the button; only the toast text differs.
            if (it == true) {
                tv_btn_feedback.isClickable = true
                MyToast.showShort(requireActivity(), "感谢你的反馈")
            } else {
                tv_btn_feedback.isClickable = true
                MyToast.showShort(requireActivity(), "反馈失败，请稍后重试")
            }
        }

        tv_btn_feedback.setOnClickListener {
            if (etIsEmpty()) {
                // The button stays disabled until the view model posts a state, so repeated taps
                // cannot queue several sends.
                tv_btn_feedback.isClickable=false
                // The send runs after a random delay from 500 to 1200 ms.
                tv_btn_feedback.postDelayed(
                    { vm.feedback() },
                    (500L..1200L).random(Random)
                )
            } else {
                MyToast.showShort(requireActivity(), "请先输入内容")
            }
        }
    }

    // Returns true when the feedback input contains text.
    fun etIsEmpty(): Boolean {
        // Whitespace-only input counts as text here.
        return et_feedback.text.isNotEmpty()

    }

}
