/*
 * Describes one page of a generic paged result, mapping the JSON keys current_page and last_page
 * to curPage and lastPage.
 */
package com.cyvato.chuantushizi.network.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * T needs its own serializer; missing fields fall back to zero or an empty list.
 */
@Serializable
data class PageData<T>(
    @SerialName("current_page") val curPage: Int = 0,
    @SerialName("last_page") val lastPage: Int = 0,
    val total: Int = 0,
    val data: List<T> = listOf()
)
