/*
 * Shows the chosen image and its recognised text, and lets the user copy the text, share it, or
 * slide the result panel out of the way. The URI arrives as the "imgUri" argument and is parsed in
 * onAttach. initView then loads the image with Glide and starts OCR on the AnalyseVM obtained from
 * the host activity. That view model's ocrState and ocrResult LiveData fill the status label and
 * the editable result field. isPanelShown is the state the activity reads on back, calling
 * startAnimate to toggle the panel.
 */
package com.cyvato.chuantushizi.view.analyse

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.inputmethod.InputMethodManager

import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.cyvato.chuantushizi.R
import com.cyvato.chuantushizi.ScanKingApp
import com.cyvato.chuantushizi.base.BaseFragment
import com.cyvato.chuantushizi.utils.MyToast
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView

/**
 *
 * 描述 解析图片结果页面
 */
class AnalyseImgFrag : BaseFragment() {
    // The views of analyse_img_frag the code uses (they were kotlinx.android.synthetic properties).
    private val tv_analyse_state: TextView get() = requireView().findViewById(R.id.tv_analyse_state)
    /**
     * Each getter runs findViewById again on every access through requireView, so they only work
     * while the fragment has a view.
     */
    private val et_analyse_result: EditText get() = requireView().findViewById(R.id.et_analyse_result)
    private val iv_analyse_img_frag: ImageView get() = requireView().findViewById(R.id.iv_analyse_img_frag)
    private val iv_btn_up: ImageView get() = requireView().findViewById(R.id.iv_btn_up)
    private val iv_btn_we_chat: View get() = requireView().findViewById(R.id.iv_btn_we_chat)
    private val iv_btn_qq: View get() = requireView().findViewById(R.id.iv_btn_qq)
    private val iv_btn_copy: View get() = requireView().findViewById(R.id.iv_btn_copy)
    private val nsl_content: NestedScrollView get() = requireView().findViewById(R.id.nsl_content)
    private val ll_analyse_img_frag: LinearLayout get() = requireView().findViewById(R.id.ll_analyse_img_frag)

    private var mImgUri: Uri? = null
    /**
     * True while the panel sits in its on-screen position; only startAnimate changes it.
     */
    var isPanelShown = true
        private set

    override fun setLayout() = R.layout.analyse_img_frag

    override fun initView() {
        val ocrStateObserver = Observer<String> { state -> tv_analyse_state.text = state }
        // The text goes into an EditText, and the share and copy buttons read that field rather
        // than the LiveData, so user edits are what get shared or copied.
        val ocrResultObserver = Observer<String> { result -> et_analyse_result.setText(result.toCharArray(), 0, result.length) }
        // The cast requires the host to be AnalyseImgAct and throws ClassCastException otherwise.
        val viewModel = (activity as AnalyseImgAct).obtainViewModel()
        with(viewModel) {
            // With the fragment as lifecycle owner, LiveData delivers updates only while the
            // fragment is at least started.
            ocrState.observe(this@AnalyseImgFrag, ocrStateObserver)
            ocrResult.observe(this@AnalyseImgFrag, ocrResultObserver)
        }
        // The same URI feeds both the image preview and the recognition request.
        mImgUri?.let { imgUri ->
            Glide.with(this).asBitmap().load(imgUri).into(iv_analyse_img_frag)
            viewModel.startOCR(imgUri)
        }
        iv_btn_up.setOnClickListener {
            startAnimate()
        }
        iv_btn_we_chat.setOnClickListener {
            shareToWeChat(et_analyse_result.text.toString())
        }
        iv_btn_qq.setOnClickListener {
            shareToQQ(et_analyse_result.text.toString())
        }
        iv_btn_copy.setOnClickListener {
            copy()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mImgUri = Uri.parse(arguments?.getString("imgUri"))
    }

    /**
     * 向上展开按钮
     */
    fun startAnimate() {
        hideSoftKeyboard()
        // Work runs 150 ms after the keyboard hide request, and the scroll view's measured height
        // is read at that point.
        nsl_content.postDelayed({
            val scrollHeight = nsl_content.measuredHeight
            val translationY: Float
            val rotation: Float
            // isPanelShown true means the panel is shown. It flips before the animation starts, so
            // repeated taps alternate hide and show.
            if (isPanelShown) {
                // If the scroll view measures 800 px, the panel slides 800 px down and the arrow
                // turns 180 degrees; the next call animates both back to 0.
                translationY = scrollHeight.toFloat() //隐藏
                rotation = 180f //翻转
                isPanelShown = false
            } else {
                translationY = 0f //显示
                rotation = 0f //0度
                isPanelShown = true
            }
            // Only an end value is given, so each animation starts from the view's current
            // translation or rotation.
            val translate = ObjectAnimator.ofFloat(ll_analyse_img_frag, "translationY", translationY)
            val rotate = ObjectAnimator.ofFloat(iv_btn_up, "rotation", rotation)
            val animatorSet = AnimatorSet()
            animatorSet.duration = 300
            animatorSet.playTogether(translate, rotate)
            animatorSet.start()
        }, 150)
    }

    /**
     * Sends the text to the WeChat chat-session scene through the WXApi held on ScanKingApp, using
     * the text as both content and description. Failures are reported in a toast only while a
     * context is available.
     */
    private fun shareToWeChat(shareText: String) {
        try {
            //初始化WXTextObject对象
            val textObject = WXTextObject()
            textObject.text = shareText
            //用WXTextObject对象初始化一个WXMediaMessage对象
            val msg = WXMediaMessage()
            msg.mediaObject = textObject
            msg.description = shareText
            //构造一个Req
            val req = SendMessageToWX.Req()
            req.transaction = "share"
            req.message = msg
            req.scene = SendMessageToWX.Req.WXSceneSession
            //调用api接口，发送数据到微信
            ScanKingApp.WXApi.sendReq(req)
        } catch (e: ActivityNotFoundException) {
            context?.let { MyToast.showShort(it, "请安装最新版本的微信") }
        } catch (e: Exception) {
            context?.let { MyToast.showShort(it, e.message.toString()) }
        }
    }

    /**
     * Sends plain text by ACTION_SEND to a fixed activity in the QQ package. If that component is
     * absent, startActivity throws ActivityNotFoundException and an install prompt is shown.
     */
    private fun shareToQQ(shareText: String) {
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.putExtra(Intent.EXTRA_TEXT, shareText)
            intent.type = "text/plain"
            intent.setPackage("com.tencent.mobileqq")
            intent.setClassName(
                "com.tencent.mobileqq",
                "com.tencent.mobileqq.activity.JumpActivity"
            )
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            context?.let { MyToast.showShort(it, "请安装最新版本的QQ") }
        } catch (e: Exception) {
            context?.let { MyToast.showShort(it, e.message.toString()) }
        }
    }

    fun hideSoftKeyboard() {
        // The non-null cast needs an attached context; with a null context the cast throws.
        val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the decor view's window token so the keyboard is hidden whichever field holds
        // focus.
        inputMethodManager.hideSoftInputFromWindow(activity?.window?.decorView?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * 复制文字到剪切板
     */
    private fun copy() {
        val clipboard: ClipboardManager =
            activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip has no label and takes the field's current text, including any edits.
        val clip: ClipData = ClipData.newPlainText(null, et_analyse_result.text)
        clipboard.setPrimaryClip(clip)
        context?.let { MyToast.showShort(it, "已复制") }
    }
}
