/*
 * Retrofit service declaration for submitting feedback, returning an RxJava Observable of the
 * parsed response.
 */
package com.cyvato.chuantushizi.http

import com.cyvato.chuantushizi.data.entity.FeedbackEntity
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface ApiStore {

    @Headers(
        "Content-Custom: dwm_ocr",
        "token: YOUR_API_TOKEN",
        "Content-type:application/json;",
        "charset:UTF-8"
    )
    /**
     * The map is serialized to the JSON request body, and the path is resolved against the
     * Retrofit base URL.
     */
    @POST("feedBack.php")
    fun feedback(@Body map: Map<String, String>): Observable<FeedbackEntity>
}
