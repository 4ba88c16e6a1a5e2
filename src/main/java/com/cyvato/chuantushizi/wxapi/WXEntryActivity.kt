package com.cyvato.chuantushizi.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.manager.WeChatApi
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * WeChat's callback activity (the SDK looks it up as <package>.wxapi.WXEntryActivity). A granted
 * login hands its code to WeChatApi.authCode, which LoginActivity observes; share answers need no
 * handling. The activity closes itself right away. WXPayEntryActivity takes over the same handling for
 * payment answers.
 */
open class WXEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return this newest intent rather than the one that first
        // launched the activity.
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent?) {
        // An intent WeChat did not send is not handled; the activity just closes.
        if (intent == null || !WeChatApi.api.handleIntent(intent, this)) {
            finish()
        }
    }

    /**
     * Requests coming from WeChat are not acted on; the activity just closes.
     */
    override fun onReq(req: BaseReq?) {
        finish()
    }

    /**
     * WXPayEntryActivity overrides this method, so login codes are taken only here. onCreate and
     * handle are shared by both.
     */
    override fun onResp(resp: BaseResp?) {
        // Only a granted login from our own request (state set in LoginActivity) carries a code.
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK && resp.state == "scanking_login") {
            // postValue works from any thread and delivers on the main thread. If several codes
            // arrive before that, only the last is seen.
            WeChatApi.authCode.postValue(resp.code)
        }
        finish()
    }
}
