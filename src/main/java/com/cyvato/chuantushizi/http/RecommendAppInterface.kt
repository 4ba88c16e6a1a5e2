/*
 * Declares one POST to func/promote, relative to the base URL, taking a raw body and returning a
 * CommonResponse wrapping a RecommendApp.
 */
package com.cyvato.chuantushizi.http

import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

internal interface RecommendAppInterface {
    @POST("func/promote")
    suspend fun getRecommendApp(@Body params: RequestBody): CommonResponse<RecommendApp>
}
