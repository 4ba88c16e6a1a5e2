/*
 * Serializable pair of a row string and a word string.
 */
package com.cyvato.chuantushizi.network.data

import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so decoding fails if either key is missing.
 */
@Serializable
data class RowWord(
    val row: String,
    val word: String
    )
