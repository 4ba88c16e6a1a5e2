package com.cyvato.chuantushizi.network.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A service's daily limits from v1/service/config; a missing VIP limit means no VIP limit. */
@Serializable
data class FuncServiceLimit(
    @SerialName("func_service_key") val funcServiceKey: String = "",
    @SerialName("limit_enabled") val limitEnabled: Boolean = false,
    @SerialName("free_limit_per_day") val freeLimitPerDay: Int = 0,
    @SerialName("vip_limit_per_day") val vipLimitPerDay: Int? = null,
)
