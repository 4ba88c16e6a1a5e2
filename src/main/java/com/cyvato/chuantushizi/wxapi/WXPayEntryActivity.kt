package com.cyvato.chuantushizi.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.manager.WeChatApi
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * WeChat's payment callback activity (the SDK looks it up as <package>.wxapi.WXPayEntryActivity). The answer
 * to a payment goes to WeChatApi.payResult, which VipActivity observes (0 paid, -1 failed, -2 cancelled); only
 * the server then grants VIP. The activity closes itself right away.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent?) {
        // An intent WeChat did not send is not handled; the activity just closes.
        if (intent == null || !WeChatApi.api.handleIntent(intent, this)) {
            finish()
        }
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        if (resp != null && resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WeChatApi.payResult.postValue(resp)
        }
        finish()
    }
}
