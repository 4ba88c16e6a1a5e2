/*
 * Handles two kinds of click through one listener, chosen by kind. With kind 0 it reads the
 * feedback form from the binding in first, checks it, and sends it from a coroutine in the
 * activity's lifecycleScope held in second, with the submit button turned off while the request
 * runs. Every result re-enables the button and shows a toast. Success also closes the activity.
 * Any other kind passes the click to the listener in second and then dismisses the Snackbar in
 * first.
 */
package feedback

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.manager.RomVersionUtils
import app.manager.ToastHelper
import com.cyvato.chuantushizi.R
import com.cyvato.chuantushizi.databinding.ActivityFeedbackBinding
import com.cyvato.chuantushizi.network.response.NetworkResponse
import com.cyvato.chuantushizi.network.getScanKingApi
import com.cyvato.chuantushizi.ui.module.feedback.FeedbackActivity
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shared click listener: [kind] 0 submits the feedback form, any other value
 * forwards the click to a Snackbar action listener.
 */
class FeedbackClickListener(
    @JvmField val kind: Int,
    @JvmField val first: Any,
    @JvmField val second: Any
) : View.OnClickListener {

    /**
     * The casts below throw ClassCastException if first and second do not hold the types that kind
     * expects.
     */
    override fun onClick(v: View) {
        if (kind == 0) {
            kotlin.run {
                val binding = first as ActivityFeedbackBinding
                val activity = second as FeedbackActivity
                // An unchecked group or an id not listed here gives an empty type, and the first
                // check below rejects that.
                val type = when (binding.typeGroup.checkedButtonId) {
                    R.id.radio_feature  -> "功能问题"
                    R.id.radio_ui       -> "界面问题"
                    R.id.radio_content  -> "内容问题"
                    R.id.radio_suggest  -> "产品建议"
                    R.id.radio_other    -> "其他问题"
                    else                -> ""
                }
                val content = binding.contentInput.text?.toString()
                val contact = binding.contactInput.text?.toString()

                when {
                    // Type is checked before content, so only one toast shows. The return@run
                    // leaves the run block before the button is disabled or any request starts.
                    type.isEmpty() -> return@run ToastHelper.show(0, "请选择反馈类型")
                    content.isNullOrEmpty() -> return@run ToastHelper.show(
                        0,
                        "请输入您的问题或建议"
                    )
                }

                // The button is disabled before the launch so that repeated taps do not send the
                // form twice.
                activity.binding.submitButton.isEnabled = false

                // The network call runs on Dispatchers.IO. Because the coroutine belongs to
                // lifecycleScope, it is cancelled if the activity is destroyed first.
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    val deviceInfo = android.os.Build.BRAND + " " + android.os.Build.MODEL
                    val osVersion = RomVersionUtils.getRomVersion() + " (" + android.os.Build.VERSION.RELEASE + ")"
                    // If the package lookup fails, the literal text "null" is sent. A null
                    // versionName becomes an empty string through orEmpty below.
                    val buildVersion = try {
                        activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
                    } catch (e: Exception) {
                        "null"
                    }

                    when (val response = getScanKingApi().feedback(
                        type = type,
                        device = deviceInfo,
                        systemVersion = osVersion,
                        appVersion = buildVersion.orEmpty(),
                        content = content.orEmpty(),
                        contact = contact ?: ""
                    )) {
                        is NetworkResponse.Success -> {
                            // This try also covers the Main-thread block. An exception there is
                            // reported with a toast instead of crashing the coroutine.
                            try {
                                response.data
                                // Views must be touched on the main thread, so execution switches
                                // back here.
                                withContext(Dispatchers.Main) {
                                    activity.binding.submitButton.isEnabled = true
                                    activity.finish()
                                    ToastHelper.show(0, "反馈已提交，我们将尽快处理")
                                }
                            } catch (e: Exception) {
                                e.message
                                withContext(Dispatchers.Main) {
                                    activity.binding.submitButton.isEnabled = true
                                    ToastHelper.show(0, "反馈提交失败，${e.message}")
                                }
                            }
                        }

                        is NetworkResponse.Failure -> {
                            // The message of the failure's error is shown after the fixed prefix.
                            val error = response.error
                            withContext(Dispatchers.Main) {
                                activity.binding.submitButton.isEnabled = true
                                ToastHelper.show(0, "反馈提交失败，${error.message}")
                            }
                        }
                    }
                }

            }
        } else {
            (second as View.OnClickListener).onClick(v).also { (first as Snackbar).dismiss() }
        }
    }
}
