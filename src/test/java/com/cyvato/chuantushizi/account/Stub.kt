package com.cyvato.chuantushizi.account

import android.app.Activity
import android.content.Intent
import android.os.Looper
import app.login.requestPhoneLogin
import app.manager.FuncServiceManager
import app.manager.LoginManager
import com.cyvato.chuantushizi.R
import com.cyvato.chuantushizi.ScanKingApp
import com.cyvato.chuantushizi.room.UsageRecordManager
import com.cyvato.chuantushizi.ui.module.login.LoginViewModel
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/**
 * The stand-in server (stubs/server, on the base_url setting) as the tests reach it, and the app's own sign-in
 * through it. The server must be running (tools/stub.sh; .ci/run starts it).
 */
object Stub {
    /**
     * Read from resources on each call, so the tests reach the same server the app calls.
     */
    private val base get() = ScanKingApp.instance.getString(R.string.base_url)

    /** Calls the server directly, not through the app, and returns the answer's data; fails unless its code is 200. */
    fun call(path: String, token: String? = LoginManager.loginToken): Any? {
        // HttpURLConnection throws on an error status when inputStream is read, so an HTTP failure
        // ends the call before the code check.
        val connection = URL(base + path).openConnection() as HttpURLConnection
        // Defaults to the app's current token, so calls act as the signed-in user. Pass null to
        // call without one.
        token?.let { connection.setRequestProperty("Authorization", it) }
        val answer = JSONObject(connection.inputStream.bufferedReader().readText())
        check(answer.getInt("code") == 200) { "$path: ${answer.optString("message")}" }
        return answer.opt("data")
    }

    /**
     * 139 plus eight digits makes an 11-digit number, e.g. 13912345678. It is random, so tests
     * rarely share a user.
     */
    fun newPhone() = "139" + (10_000_000..99_999_999).random()

    /** Lets the main thread run (toasts, LiveData posts, Retrofit's callbacks) until [done] or [ms] pass. */
    fun idleUntil(ms: Long = 10_000, done: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + ms
        // With the default done, the loop always runs for the full ms.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // The pause gives IO threads and the server time to answer between idles of the
            // looper.
            Thread.sleep(20)
        }
    }

    /** Runs [block] off the main thread while the main thread keeps running, as the app's coroutines expect. */
    @OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
    fun <T> onIo(block: suspend () -> T): T {
        val job = GlobalScope.async(Dispatchers.IO) { block() }
        // The main looper keeps idling while the block runs; a block that posts to it and waits
        // would otherwise never finish. If the block is not done after 20 s, getCompleted throws.
        idleUntil(20_000) { job.isCompleted }
        return job.getCompleted()
    }

    private val open = ArrayList<ActivityController<out Activity>>()

    /** Starts [cls] as the system would; [closeAll] ends it after the test. */
    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).also { open += it }.setup().get()

    /**
     * Ends the activities a test started. A screen left open keeps its composition, which would go on watching the
     * app's shared state in the next test and keep Compose from ever getting idle there.
     */
    fun closeAll() {
        // The last opened is ended first. runCatching stops one failed teardown from leaving the
        // rest open.
        open.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        open.clear()
        // until the closed windows' recomposers have shut down
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Signed out, as a fresh install: what the Kotlin objects kept from an earlier test is dropped. */
    fun reset() {
        // A new usage manager drops what the singleton kept from an earlier test.
        FuncServiceManager.usageManager = UsageRecordManager(ScanKingApp.instance)
        LoginManager.logout()
        // Lets the main-thread posts from logout land before the test begins.
        idleUntil(200)
    }

    /** Signs a new user in through the app's own phone login (requestPhoneLogin -> LoginSuccessAction). */
    fun signIn(phone: String = newPhone()): String {
        call("login/code?phone=$phone")
        val code = call("debug/last_code?phone=$phone") as String
        onIo { requestPhoneLogin(phone, code, LoginViewModel()) }
        // The user info is posted asynchronously. Waiting for this phone makes sure it is the new
        // user and not a stale one.
        idleUntil(2_000) { LoginManager.userInfoLive.value?.phone == phone }
        check(LoginManager.isLoggedIn) { "sign-in at the stub failed" }
        return phone
    }
}
