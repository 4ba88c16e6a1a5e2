package com.cyvato.chuantushizi

import android.app.Application
import android.content.pm.ApplicationInfo
import androidx.lifecycle.ProcessLifecycleOwner
import app.agreement.AgreementType
import com.cyvato.chuantushizi.network.INetworkRequiredInfo
import com.cyvato.chuantushizi.network.ScanKingApi
import com.cyvato.chuantushizi.room.UsageRecordManager
import com.cyvato.chuantushizi.utils.MidnightWatcher
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader

class ScanKingApp : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        AgreementType.baseUrl = getString(R.string.base_url)
        // Must run before ScanKingApiKt loads, since its service is created with the class.
        ScanKingApi.Companion(null).init(object : INetworkRequiredInfo {
            override fun getApplicationContext(): Application = this@ScanKingApp
            override fun isDebug(): Boolean = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
            override fun getAppVersionCode(): Int = packageManager.getPackageInfo(packageName, 0).versionCode
            override fun getAppVersionName(): String = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        })
        UsageRecordManager.database(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(MidnightWatcher.instance)
        PDFBoxResourceLoader.init(this)
    }

    companion object {
        lateinit var instance: ScanKingApp
    }
}
