/*
 * Serializable user record; every field has a default, so absent keys decode to zero or empty
 * strings.
 */
package com.cyvato.chuantushizi.network.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserInfo(
    val id: Int = 0,
    val nickname: String = "",
    var avatar: String = "",
    val phone: String = "",
    @SerialName("vip_end_time")
    val vipEndTime: String = "",
)
