/*
 * Activity whose Compose content and PurchaseClickAction share its state: the price list, the
 * selected index and the purchase flag. Prices are loaded on creation, again when login turns true
 * and no load is in progress, and at midnight while the activity is started. WeChat payment
 * results are observed here, and a success refreshes user info on IO.
 */
package com.cyvato.chuantushizi.ui.module.vip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import app.manager.LoginManager
import app.manager.ToastHelper
import app.manager.WeChatApi
import app.theme.ScanKingTheme
import com.cyvato.chuantushizi.network.data.VipPrice
import com.cyvato.chuantushizi.network.response.NetworkResponse
import com.cyvato.chuantushizi.network.getScanKingApi
import com.cyvato.chuantushizi.utils.MidnightWatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VipActivity : ComponentActivity() {

    companion object {

        /**
         * Sets loadingPrices before the request so the login observer skips a duplicate load; it
         * is cleared again on failure too, so a later login retries the load.
         */
        suspend fun loadVipPrices(activity: VipActivity) {
            activity.loadingPrices = true
            // Any other response kind leaves loadingPrices true, so later logins do not trigger a
            // reload.
            when (val response = getScanKingApi().getV1VipPrices()) {
                is NetworkResponse.Success -> {
                    try {
                        val data = response.data
                        // Clearing before adding replaces the list, so repeated loads from login
                        // or midnight do not duplicate entries.
                        activity.prices.clear()
                        activity.prices.addAll(data)
                        activity.loadingPrices = false
                    } catch (e: Exception) {
                        e.message
                        activity.loadingPrices = false
                        // Switches to the main thread for the toast, since this runs on an IO
                        // coroutine.
                        withContext(Dispatchers.Main) {
                            ToastHelper.show(0, "VIP价格列表获取失败，请重新打开此页面")
                        }
                    }
                }

                is NetworkResponse.Failure -> {
                    response.error
                    activity.loadingPrices = false
                    withContext(Dispatchers.Main) {
                        ToastHelper.show(0, "VIP价格列表获取失败，请重新打开此页面")
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Written inside the loading coroutine and read by the login observer on the main thread.
     */
    var loadingPrices = false
    val prices = mutableStateListOf<VipPrice>()
    /**
     * Index into prices; the initial 0 selects the first price once the list loads.
     */
    val selectedPriceIndex = mutableStateOf(0)
    /**
     * Set to false by PurchaseClickAction; nothing in this class sets it back to true.
     */
    val purchaseEnabled = mutableStateOf(true)

    object Navigator {
        @JvmStatic
        fun start(context: Context?) {
            // A null context starts nothing.
            context?.startActivity(Intent(context, VipActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ScanKingTheme {
                VipPageContent(activity = this)
            }
        }
        // errCode -1 shows a failure toast and 0 refreshes user info; any other code is ignored
        // silently.
        WeChatApi.payResult.observe(this) { resp ->
            if (resp.errCode == -1) {
                ToastHelper.show(0, "支付失败：${resp.errCode}")
            } else if (resp.errCode == 0) {
                // 支付成功
                lifecycleScope.launch(Dispatchers.IO) {
                    LoginManager.refreshUserInfo()
                }
                ToastHelper.show(0, "支付成功")
            }
        }
        // This initial load runs in addition to the login observer below.
        lifecycleScope.launch(Dispatchers.IO) {
            loadVipPrices(this@VipActivity)
        }
        // When the observer fires, loadingPrices lets it skip a reload if a load is already marked
        // in progress.
        LoginManager.loggedInLive.observe(this) { loggedIn ->
            if (loggedIn && !loadingPrices) {
                lifecycleScope.launch(Dispatchers.IO) {
                    loadVipPrices(this@VipActivity)
                }
            }
        }
    }

    /**
     * Kept as a field so the same instance is passed to both addListener and removeListener. It
     * launches on the lifecycleScope default dispatcher rather than on IO.
     */
    private val midnightListener: () -> Unit = {
        lifecycleScope.launch {
            loadVipPrices(this@VipActivity)
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered in onStart and removed in onStop, so midnight reloads happen only while the
        // activity is started.
        MidnightWatcher.addListener(midnightListener)
    }

    override fun onStop() {
        super.onStop()
        MidnightWatcher.removeListener(midnightListener)
    }

}
