/*
 * Serializable language entry: keys missing from the input decode as empty strings, and name_zh
 * fills nameZh.
 */
package com.cyvato.chuantushizi.network.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Language(
    val code: String = "",
    val name: String = "",
    @SerialName("name_zh")
    val nameZh: String = ""
)
