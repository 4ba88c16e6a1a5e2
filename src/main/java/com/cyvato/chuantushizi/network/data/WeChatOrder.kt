/*
 * Carries the fields of a WeChat payment order, read from the snake_case JSON keys named in
 * SerialName.
 */
package com.cyvato.chuantushizi.network.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field defaults to empty text, so missing keys still decode.
 */
@Serializable
data class WeChatOrder(
    @SerialName("partner_id") val partnerId: String = "",
    @SerialName("prepay_id") val prepayId: String = "",
    @SerialName("package_str") val packageStr: String = "",
    val timestamp: String = "",
    @SerialName("nonce_str") val nonceStr: String = "",
    val sign: String = ""
)
