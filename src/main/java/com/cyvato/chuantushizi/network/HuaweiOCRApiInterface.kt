/*
 * Retrofit calls for table OCR and authentication; both return unparsed String bodies through Call
 * objects that callers must execute.
 */
package com.cyvato.chuantushizi.network

import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url

interface HuaweiOCRApiInterface {
    @POST("v2/{projectId}/ocr/general-table")
    fun scanExcel(@Header("X-Auth-Token") token:String, @Body file:RequestBody, @Path("projectId") projectId:String = "YOUR_PROJECT_ID"): Call<String>

    /**
     * When no url is passed, the endpoint is read from a string resource through the app instance.
     */
    @POST
    fun authentication(@Body data:String, @Url url:String = com.cyvato.chuantushizi.ScanKingApp.instance.getString(com.cyvato.chuantushizi.R.string.huawei_iam_url)): Call<String>
}
