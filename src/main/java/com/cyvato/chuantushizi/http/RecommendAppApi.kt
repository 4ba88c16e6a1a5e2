/*
 * Builds a Retrofit client whose OkHttp interceptor adds a fixed Content-Client header to every
 * request, and uses it to POST a JSON body naming a package to fetch a recommended app.
 * getRecommendApp runs the call on the IO dispatcher, then switches to Main. There it hands the
 * result to onSuccess with logo and banner made absolute, or calls onFailed on a non-200 code or
 * any exception. recommendAppFlow is a shared state flow that starts at null; getRecommendAppFlow
 * returns it, and nothing in this file writes to it.
 */
package com.cyvato.chuantushizi.http

import com.cyvato.chuantushizi.R
import com.cyvato.chuantushizi.ScanKingApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Resolved once, when this file's class is first loaded, so ScanKingApp.instance must already be
 * set by then.
 */
private val RECOMMEND_APP_BASE_URL = ScanKingApp.instance.getString(R.string.recommend_app_base_url)

private val RECOMMEND_APP_DOMAIN = ScanKingApp.instance.getString(R.string.recommend_app_domain)

private val recommendAppApi: RecommendAppInterface =
    Retrofit.Builder()
        .baseUrl(RECOMMEND_APP_BASE_URL)
        .client(
            OkHttpClient.Builder().addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    val newRequest =
                        chain.request().newBuilder().also {
                            it.addHeader("Content-Client", "YOUR_CLIENT_KEY")
                        }.build()
                    return chain.proceed(newRequest)
                }
            }).build()
        )
        .addConverterFactory(GsonConverterFactory.create())
        .build().create(RecommendAppInterface::class.java)

// Shared with the older main screen; the JVM name keeps it apart from getRecommendAppFlow() below.
@get:JvmName("recommendAppFlowState")
internal val recommendAppFlow: MutableStateFlow<RecommendApp?> = MutableStateFlow(null)

// 格式化URl
private fun formatUrl(domain: String, url: String) =
    if (url.startsWith("http") || url.startsWith("HTTP")) {
        // Any url starting with lowercase or uppercase http, which includes https, is kept
        // unchanged; mixed case such as "Http" falls to the prefix branch.
        url
    } else {
        domain + url
    }

fun getRecommendApp(
    packageName: String,
    onSuccess: (recommendApp: RecommendApp) -> Unit,
    onFailed: () -> Unit
) {
    // A fresh MainScope per call that nothing here cancels, so the request runs on even if the
    // caller goes away.
    MainScope().launch(Dispatchers.IO) {
        try {
            // Hand-built JSON with the single key "package".
            val requestBody = "{ \"package\" : \"$packageName\" }"
                .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            val result = recommendAppApi.getRecommendApp(requestBody)
            // Both callbacks always run on the main thread.
            withContext(Dispatchers.Main) {
                // Success depends on the body's own code field; a non-2xx HTTP status makes the
                // suspend call throw and lands in the catch instead.
                if (result.code == 200) {
                    onSuccess(result.data.run {
                        // copy keeps every other field and rewrites only logo and banner.
                        copy(
                            logo = formatUrl(RECOMMEND_APP_DOMAIN, logo),
                            banner = formatUrl(RECOMMEND_APP_DOMAIN, banner)
                        )
                    })
                } else {
                    onFailed()
                }
            }
        } catch (e: Exception) {
            // Network, HTTP and parse failures alike are printed and reported only through
            // onFailed on the main thread.
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                onFailed()
            }
        }
    }
}

/**
 * Returns the same instance that Java sees as recommendAppFlowState, so both read one shared
 * state.
 */
fun getRecommendAppFlow() = recommendAppFlow
