/*
 * Feedback response body holding a status code, a message and an untyped data payload.
 */
package com.cyvato.chuantushizi.data.entity

data class FeedbackEntity(
    val code: Int,
    val msg: String,
    val data: Any
)
