package app.vip.ui

import android.os.Build

import com.cyvato.chuantushizi.network.getScanKingApi
import com.cyvato.chuantushizi.network.data.VipPrice
import com.cyvato.chuantushizi.network.response.NetworkResponse
import com.cyvato.chuantushizi.ui.module.vip.VipActivity
import app.manager.WeChatApi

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
                    // Re-enables purchasing only after WeChatApi.pay returns without throwing; if
                    // it throws, the exception is caught and purchaseEnabled keeps its prior
                    // value.
                    activity.purchaseEnabled.value = true
                } catch (e: Exception) {
                    e.message
                }
            }

            is NetworkResponse.Failure -> {
                // A failed order request leaves purchaseEnabled unchanged.
                result.error
            }
        }
    }
}
