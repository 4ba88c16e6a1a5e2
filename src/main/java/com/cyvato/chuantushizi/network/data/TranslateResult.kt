/*
 * Serializable pair of string lists; missing fields decode as empty lists.
 */
package com.cyvato.chuantushizi.network.data

import kotlinx.serialization.Serializable

@Serializable
data class TranslateResult(
    val text: List<String> = emptyList(),
    val translate: List<String> = emptyList(),
)
