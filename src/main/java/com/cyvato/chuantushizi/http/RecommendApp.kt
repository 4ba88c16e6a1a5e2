/*
 * Gson model for a recommended app entry; the JSON key target maps to packageName, while every
 * other key matches its property name.
 */
package com.cyvato.chuantushizi.http

import com.google.gson.annotations.SerializedName

data class RecommendApp(
    @SerializedName("logo")
    val logo: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("content")
    val content: String,
    @SerializedName("action")
    val action: String,
    @SerializedName("banner")
    val banner: String,
    @SerializedName("target")
    val packageName: String
)
