/*
 * Serializable history entry: keys missing from the input decode as zero or empty strings, and
 * created_at fills createTime.
 */
package com.cyvato.chuantushizi.network.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class History(
    val id: Int = 0,
    val type: Int = 0,
    val name: String = "",
    var content: String = "",
    @SerialName("created_at")
    val createTime: String = ""
)
