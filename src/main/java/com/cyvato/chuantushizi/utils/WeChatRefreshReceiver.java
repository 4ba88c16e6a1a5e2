/*
 * On each broadcast it receives, it registers the app id again with the shared API object from
 * WeChatApi.getApi(); the intent and context are ignored.
 */
package com.cyvato.chuantushizi.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.manager.WeChatApi;

public final class WeChatRefreshReceiver extends BroadcastReceiver {
    public final String appId = "YOUR_WECHAT_APP_ID";

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        WeChatApi.getApi().registerApp(appId);
    }
}
