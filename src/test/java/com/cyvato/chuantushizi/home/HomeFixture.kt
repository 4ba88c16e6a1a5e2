package com.cyvato.chuantushizi.home

import android.content.Context
import app.manager.FuncServiceManager
import app.manager.LoginManager
import com.cyvato.chuantushizi.network.data.FuncServiceLimit
import com.cyvato.chuantushizi.network.data.UserInfo
import com.cyvato.chuantushizi.room.AppDatabase
import com.cyvato.chuantushizi.room.UsageRecordManager
import org.robolectric.shadows.ShadowToast

/** The state the home tests share, reset for each test (Kotlin objects live as long as the test JVM). */
object HomeFixture {
    /** The stand-in server's limits (stubs/server/data.json): removeHandwrite is VIP-only, pdf2word free twice. */
    val serverLimits = listOf(
        FuncServiceLimit("translate", true, 3), FuncServiceLimit("scanidcard", true, 3),
        FuncServiceLimit("receipt", true, 3), FuncServiceLimit("handwrite", true, 3),
        FuncServiceLimit("removeHandwrite", true, 0, 20), FuncServiceLimit("pdf2image", true, 3),
        FuncServiceLimit("pdf2word", true, 2, 50), FuncServiceLimit("pdfmerge", true, 3),
    )

    /** A fresh usage database for this test's app, the given limits, signed out. */
    fun reset(context: Context, limits: List<FuncServiceLimit> = serverLimits) {
        // Closing and clearing the instance makes the next use open a fresh database for this
        // test's context.
        AppDatabase.instance?.close()
        AppDatabase.instance = null
        // Rebuilt on the new database, so every use count starts at zero, as in "0/3".
        FuncServiceManager.usageManager = UsageRecordManager(context)
        vip(false)
        FuncServiceManager.setFuncServiceLimits(limits)
        // Clears toasts so a test's toast asserts see only its own.
        ShadowToast.reset()
    }

    /** Signed in with a membership that runs until 2099, or signed out. */
    fun vip(on: Boolean) {
        LoginManager.loginToken = if (on) "Bearer test" else null
        // The end date lies far ahead, so membership stays active whatever the test clock reads.
        LoginManager.userInfoLive.value = if (on) UserInfo(id = 1, vipEndTime = "2099-01-01 00:00:00") else null
    }
}
