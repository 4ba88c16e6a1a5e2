package com.cyvato.chuantushizi.view.feedback

import com.cyvato.chuantushizi.R
import com.cyvato.chuantushizi.base.BaseFragment
import com.cyvato.chuantushizi.utils.MyToast

import android.widget.EditText
import android.widget.TextView

import kotlin.random.Random

class FeedbackFrag : BaseFragment() {
    // The views of feedback_frag the code uses (they were kotlinx.android.synthetic properties).
    private val tv_btn_feedback: TextView get() = requireView().findViewById(R.id.tv_btn_feedback)
    private val et_feedback: EditText get() = requireView().findViewById(R.id.et_feedback)

    override fun setLayout() = R.layout.feedback_frag

    override fun initView() {
        val viewModel = (activity as FeedbackAct).obtainViewModel()
        viewModel.mFeedbackState.observe(this) {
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
            if (!etIsEmpty()) {
                // The button stays disabled until the view model posts a state, so repeated taps
                // cannot queue several sends.
                tv_btn_feedback.isClickable=false
                // What is typed now is sent, even if the screen closes before the delay ends.
                val content = et_feedback.text.toString()
                // The send runs after a random delay from 500 to 1200 ms.
                tv_btn_feedback.postDelayed(
                    { viewModel.feedback(content) },
                    (500L..1200L).random(Random)
                )
            } else {
                MyToast.showShort(requireActivity(), "请先输入内容")
            }
        }
    }

    // Returns true when the feedback input is empty.
    fun etIsEmpty(): Boolean {
        // Whitespace-only input counts as empty.
        return et_feedback.text.isBlank()

    }

}
