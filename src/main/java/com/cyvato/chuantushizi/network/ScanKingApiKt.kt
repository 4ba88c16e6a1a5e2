/*
 * Shared lenient Json (unknown keys ignored, invalid values coerced to defaults) and one
 * ScanKingApiInterface service created at class load.
 */
@file:JvmName("ScanKingApiKt")

package com.cyvato.chuantushizi.network

import kotlinx.serialization.json.Json

val json: Json = Json {
    ignoreUnknownKeys = true
    coerceInputValues = true
    explicitNulls = false
    isLenient = true
}

private val scanKingApi: ScanKingApiInterface = ScanKingApi().getService(ScanKingApiInterface::class.java)

fun getScanKingApi(): ScanKingApiInterface = scanKingApi
