package com.cyvato.chuantushizi.config

import android.app.Activity

/**
 * Stand-in for the app's holder of the ByteDance (Pangle) ad SDK, which no registry serves (see
 * com.bytedance.sdk.openadsdk.TTAdSdk): it shows no ad.
 */
object TTAdManagerHolder {
    /** Whether ads may be shown now: never, with no ad SDK. */
    fun canShowAd(): Boolean = false

    /** Loads and shows a full-screen ad over [activity]: there is none to show. */
    fun loadInterstitialAd(activity: Activity) {}
}
