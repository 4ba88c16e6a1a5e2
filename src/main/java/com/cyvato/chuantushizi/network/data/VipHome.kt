package com.cyvato.chuantushizi.network.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The VIP page's banner image and notice, from v1/pay/home. */
@Serializable
data class VipHome(
    val image: String? = null,
    @SerialName("vip_desc") val vipDesc: String? = null,
)
