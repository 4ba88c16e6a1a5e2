/*
 * Declares the backend endpoints as Retrofit methods, covering history, OCR and translation, login
 * and token refresh, user profile, VIP payment, service limits, invites and feedback. Every method
 * except downloadFile is a suspend function returning a NetworkResponse, so it must be called from
 * a coroutine. Paths are relative, so they resolve against the base URL of the Retrofit instance
 * that builds this interface.
 */
package com.cyvato.chuantushizi.network

import com.cyvato.chuantushizi.network.data.FuncServiceLimit
import com.cyvato.chuantushizi.network.data.History
import com.cyvato.chuantushizi.network.data.InviteConfig
import com.cyvato.chuantushizi.network.data.Language
import com.cyvato.chuantushizi.network.data.LoginToken
import com.cyvato.chuantushizi.network.data.PageData
import com.cyvato.chuantushizi.network.data.TranslateResult
import com.cyvato.chuantushizi.network.data.UserInfo
import com.cyvato.chuantushizi.network.data.VatInvoiceData
import com.cyvato.chuantushizi.network.data.VipHome
import com.cyvato.chuantushizi.network.data.VipPrice
import com.cyvato.chuantushizi.network.data.WeChatOrder
import com.cyvato.chuantushizi.network.response.NetworkResponse
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

interface ScanKingApiInterface {
    /**
     * The page number and page size go as query parameters; size is 20 unless the caller passes
     * another value.
     */
    @POST("history/list")
    suspend fun getHistory(@Query("page") page:Int, @Query("size") size:Int = 20): NetworkResponse<PageData<History>>

    /**
     * The three optional file parts default to null, and Retrofit omits null parts, so any mix of
     * file, html and json can be uploaded.
     */
    @Multipart
    @POST("history/create")
    suspend fun addHistory(@Part("type") type:Int, @Part("name") name:String, @Part file: MultipartBody.Part? = null, @Part html: MultipartBody.Part? = null, @Part json: MultipartBody.Part? = null): NetworkResponse<*>

    @POST("history/delete")
    suspend fun deleteHistory(@Query("id") id:Int): NetworkResponse<*>

    /**
     * A null text is left out of the multipart body, while file, name, from and to are always
     * sent.
     */
    @Multipart
    @POST("ocr/translate")
    suspend fun getTranslate(@Part file: MultipartBody.Part, @Part("text") text:String?, @Part("name") name:String, @Part("from") from:String, @Part("to") to:String): NetworkResponse<TranslateResult>

    @Streaming
    @GET
    fun downloadFile(@Url url:String):Call<ResponseBody>

    @Multipart
    @POST("ocr/text")
    suspend fun getOCRText(@Part file: MultipartBody.Part, @Part("name") name:String): NetworkResponse<List<String>>

    @POST("ocr/languages")
    suspend fun getLanguages():NetworkResponse<List<Language>>

    @POST("login/wechat")
    suspend fun loginByWeChat(@Query("wechat") wechat:String):NetworkResponse<LoginToken>

    /**
     * Requests a code for the phone; loginByPhone then sends the same phone together with that
     * code to get a LoginToken.
     */
    @POST("login/code")
    suspend fun sendCode(@Query("phone") phone:String):NetworkResponse<*>

    @POST("login/phone")
    suspend fun loginByPhone(@Query("phone") phone:String, @Query("code") code:String):NetworkResponse<LoginToken>

    /**
     * Both parts are nullable, so an update can send only a nickname, only an avatar, or both.
     */
    @Multipart
    @POST("user/update")
    suspend fun updateUserInfo(@Part("nickname") nickname:String?, @Part avatar: MultipartBody.Part?):NetworkResponse<*>

    @POST("login/refresh")
    suspend fun refreshToken():NetworkResponse<LoginToken>

    @POST("user/info")
    suspend fun getUserInfo():NetworkResponse<UserInfo>

    @POST("user/delete")
    suspend fun logoff():NetworkResponse<*>

    @POST("login/logout")
    suspend fun logout():NetworkResponse<*>

    @GET("v1/pay/home")
    suspend fun getV1PayHome():NetworkResponse<VipHome>

    @GET("v1/pay/config")
    suspend fun getV1VipPrices():NetworkResponse<List<VipPrice>>

    /**
     * All three values go as query parameters on a POST, and the reply carries a WeChatOrder for
     * the chosen price entry and activity.
     */
    @POST("v1/pay/charge")
    suspend fun payV1Vip(@Query("vip_id")vipId:Int, @Query("activity_id")activityId:Int, @Query("brand")brand:String):NetworkResponse<WeChatOrder>

    @Multipart
    @POST("v1/ocr/vatInvoice")
    suspend fun getV1OCRVatInvoice(@Part file: MultipartBody.Part, @Part("name") name:String): NetworkResponse<VatInvoiceData>

    @GET("v1/service/config")
    suspend fun getV1ServiceConfig(): NetworkResponse<List<FuncServiceLimit>>

    @GET("v1/invite/config")
    suspend fun getV1InviteConfig():NetworkResponse<InviteConfig>

    /**
     * Every feedback field, including free-text content and contact, is sent as a URL query
     * parameter, not in a request body.
     */
    @POST("func/feedback")
    suspend fun feedback(@Query("type")type:String, @Query("device")device:String, @Query("system_version")systemVersion:String, @Query("app_version")appVersion:String, @Query("content")content:String, @Query("contact")contact:String): NetworkResponse<*>

    @Multipart
    @POST("v1/ocr/handwriting")
    suspend fun getV1OCRHandwrite(@Part file: MultipartBody.Part, @Part("name") name:String): NetworkResponse<List<String>>

    @Multipart
    @POST("v1/ocr/removeHandwriting")
    suspend fun getV1OCRRemoveHandwrite(@Part file: MultipartBody.Part, @Part("name") name:String): NetworkResponse<String>

    @Multipart
    @POST("pdf/text")
    suspend fun pdfToWord(@Part file: MultipartBody.Part, @Part("name") name:String) : NetworkResponse<String>
}
