package com.cyvato.chuantushizi

import android.app.Application
import android.content.pm.ApplicationInfo
import androidx.lifecycle.ProcessLifecycleOwner
import app.agreement.AgreementType
import app.manager.WeChatApi
import com.cyvato.chuantushizi.network.INetworkRequiredInfo
import com.cyvato.chuantushizi.network.ScanKingApi
import com.cyvato.chuantushizi.room.UsageRecordManager
import com.cyvato.chuantushizi.utils.MidnightWatcher
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader

class ScanKingApp : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set first, so everything started below can reach the application through instance.
        instance = this
        AgreementType.baseUrl = getString(R.string.base_url)
        // Must run before ScanKingApiKt loads, since its service is created with the class.
        ScanKingApi.Companion(null).init(object : INetworkRequiredInfo {
            override fun getApplicationContext(): Application = this@ScanKingApp
            // Debug mode follows the installed app's debuggable flag.
            override fun isDebug(): Boolean = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
            override fun getAppVersionCode(): Int = packageManager.getPackageInfo(packageName, 0).versionCode
            // A missing version name becomes an empty string.
            override fun getAppVersionName(): String = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        })
        UsageRecordManager.database(this)
        // Observes the whole process's lifecycle, not a single activity's.
        ProcessLifecycleOwner.get().lifecycle.addObserver(MidnightWatcher.instance)
        PDFBoxResourceLoader.init(this)
    }

    companion object {
        /**
         * Set in onCreate. Reading it before that throws UninitializedPropertyAccessException.
         */
        lateinit var instance: ScanKingApp

        /** The WeChat client of the older screens' shares (package view): the app's one WeChat client. */
        val WXApi: IWXAPI get() = WeChatApi.api

        /** Whether the ad SDK was set up; the older screens load ads only then (nothing sets it up here). */
        var isTTAdInit = false

        /** Ads shown before the recommended-app dialog; the older main screen shows the dialog while it is 0. */
        var adNumber = 0
    }
}
