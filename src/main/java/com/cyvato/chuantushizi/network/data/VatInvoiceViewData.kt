/*
 * Serializable label, value and row flag; with no defaults, decoding needs all three.
 */
package com.cyvato.chuantushizi.network.data

import kotlinx.serialization.Serializable

@Serializable
data class VatInvoiceViewData(
    val row: Boolean,
    val label: String,
    val value: String,
)
