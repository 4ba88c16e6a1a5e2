/*
 * Generic serializable envelope of code, timestamp, message and payload; only data has no default.
 */
package com.cyvato.chuantushizi.network.data

import kotlinx.serialization.Serializable

@Serializable
data class ApiResult<T> (
    val code: Int = 0,
    val timestamp: Int = 0,
    val message: String = "",
    val data: T
)
