/*
 * Invite settings: decoding fails without enable, while a missing image becomes null.
 */
package com.cyvato.chuantushizi.network.data

import kotlinx.serialization.Serializable

@Serializable
data class InviteConfig(
    val enable: Boolean,
    val image: String? = null
)
