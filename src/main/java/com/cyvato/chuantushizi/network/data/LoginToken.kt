/*
 * Holds a login token decoded by kotlinx.serialization, mapping the JSON keys expires_in,
 * token_type and access_token onto Kotlin property names.
 */
package com.cyvato.chuantushizi.network.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a missing key decodes to 0 or an empty string rather than failing.
 */
@Serializable
data class LoginToken(
    @SerialName("expires_in") val expiresIn: Int = 0,
    @SerialName("token_type") val tokenType: String = "",
    @SerialName("access_token") val token: String = ""
    )
