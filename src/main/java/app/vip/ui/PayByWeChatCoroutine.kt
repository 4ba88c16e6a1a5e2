package app.vip.ui

import android.os.Build

import com.cyvato.chuantushizi.network.getScanKingApi
import com.cyvato.chuantushizi.network.data.VipPrice
import com.cyvato.chuantushizi.network.response.NetworkResponse
import com.cyvato.chuantushizi.ui.module.vip.VipActivity
import app.manager.WeChatApi
import app.manager.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Requests a WeChat order for the selected VIP price and starts the payment.
 */
class PayByWeChatCoroutine(
    private val price: VipPrice,
    private val activity: VipActivity
) {

    suspend operator fun invoke() {
        val scanKingApi = getScanKingApi()
        val result = scanKingApi.payV1Vip(
            price.id,
            price.activity?.id ?: 0,
            Build.BRAND ?: "Null"
        )
        when (result) {
            is NetworkResponse.Success -> {
                try {
                    // 微信支付
                    WeChatApi.pay(result.data)
                    // Re-enables purchasing once WeChatApi.pay returns; if it throws, the catch
                    // re-enables it too, so the user can try again.
                    activity.purchaseEnabled.value = true
                } catch (e: Exception) {
                    e.message
                    activity.purchaseEnabled.value = true
                }
            }

            is NetworkResponse.Failure -> {
                // A failed order request is reported and the buy button is enabled again for a retry.
                result.error
                withContext(Dispatchers.Main) {
                    ToastHelper.show(0, "创建订单失败：${result.error.message}")
                }
                activity.purchaseEnabled.value = true
            }
        }
    }
}
