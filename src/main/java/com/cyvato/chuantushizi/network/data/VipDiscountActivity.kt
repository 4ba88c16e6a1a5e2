package com.cyvato.chuantushizi.network.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A discount on a VIP price; its id is sent back as activity_id when paying. */
@Serializable
data class VipDiscountActivity(
    val id: Int = 0,
    @SerialName("discount_price") val discountPrice: String = "",
)
