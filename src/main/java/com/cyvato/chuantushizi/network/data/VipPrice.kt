/*
 * Describes one VIP price option decoded from JSON, with an optional discount activity.
 */
package com.cyvato.chuantushizi.network.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults let keys missing from the JSON decode instead of failing.
 */
@Serializable
data class VipPrice(
    val id: Int = 0,
    val name: String = "",
    val day: Int = 0,
    val recommend: Int = 0,
    @SerialName("origin_price") val originPrice: String = "",
    val activity: VipDiscountActivity? = null
)
