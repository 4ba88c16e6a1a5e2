/*
 * Click handler for the VIP purchase button, written as a function object. It reads the selected
 * index and the price list from VipActivity, sends users who are not logged in to LoginActivity,
 * and otherwise disables purchasing and runs the WeChat payment coroutine on IO.
 */
package com.cyvato.chuantushizi.ui.module.vip

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.manager.LoginManager
import app.vip.ui.PayByWeChatCoroutine
import com.cyvato.chuantushizi.ui.module.login.LoginActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PurchaseClickAction(private val activity: VipActivity) : () -> Unit {
    override fun invoke() {
        val chosenPriceIndex = activity.selectedPriceIndex.value
        // An index out of range, such as index 0 while the list is still empty, returns silently
        // with no login prompt.
        val chosenPrice = activity.prices.getOrNull(chosenPriceIndex) ?: return
        if (!LoginManager.isLoggedIn) {
            activity.startActivity(Intent(activity, LoginActivity::class.java))
            return
        }
        // Disabled before launching so repeated taps cannot start a second payment; nothing here
        // enables it again.
        activity.purchaseEnabled.value = false
        activity.lifecycleScope.launch(Dispatchers.IO) {
            PayByWeChatCoroutine(chosenPrice, activity)()
        }
    }

}
