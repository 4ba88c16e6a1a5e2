package com.cyvato.chuantushizi.wxapi

import app.manager.WeChatApi
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp

/**
 * WeChat's payment callback activity (the SDK looks it up as <package>.wxapi.WXPayEntryActivity). The answer
 * to a payment goes to WeChatApi.payResult, which VipActivity observes (0 paid, -1 failed, -2 cancelled); only
 * the server then grants VIP. The activity closes itself right away.
 */
class WXPayEntryActivity : WXEntryActivity() {
    /**
     * Replaces the login handling, so an auth answer reaching this activity is dropped.
     */
    override fun onResp(resp: BaseResp?) {
        // Only payment answers are forwarded; any other response just closes the activity.
        if (resp != null && resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // postValue delivers on the main thread, and only the latest answer if several arrive
            // before dispatch.
            WeChatApi.payResult.postValue(resp)
        }
        finish()
    }
}
