/*
 * Generic response envelope whose fields map to the JSON keys code, message, data and timestamp,
 * with data typed by T.
 */
package com.cyvato.chuantushizi.http

import com.google.gson.annotations.SerializedName

data class CommonResponse<T>(
    @SerializedName("code")
    val code: Int,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val data: T,
    @SerializedName("timestamp")
    val timestamp: Long
)
