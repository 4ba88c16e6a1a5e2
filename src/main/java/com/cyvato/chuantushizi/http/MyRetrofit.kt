/*
 * Holds one lazily built network stack: an OkHttp client with a logging interceptor and 10-second
 * connect and read timeouts, a Retrofit instance with Gson conversion and RxJava2 call adaptation,
 * the ApiStore service, and a CompositeDisposable. Each piece is created on first access, in
 * dependency order. The public getters expose only the service and the disposable container.
 */
package com.cyvato.chuantushizi.http

import com.cyvato.chuantushizi.R
import com.cyvato.chuantushizi.ScanKingApp
import io.reactivex.disposables.CompositeDisposable
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object MyRetrofit {

    private val mLoggingInterceptor: HttpLoggingInterceptor by lazy {
        HttpLoggingInterceptor()
    }

    private val mOkHttpClient: OkHttpClient by lazy {
        mLoggingInterceptor.apply {
            // Level NONE keeps the interceptor installed but makes it log nothing.
            level = HttpLoggingInterceptor.Level.NONE
        }
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .addInterceptor(mLoggingInterceptor)
            .build()
    }

    private val mRetrofit: Retrofit by lazy {
        // The base URL is read from a string resource through the application instance, so that
        // instance must exist before the first request.
        val baseUrl = ScanKingApp.instance.getString(R.string.old_feedback_base_url)
        Retrofit.Builder()
            .client(mOkHttpClient)
            .baseUrl(baseUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    private val mApiStore: ApiStore by lazy {
        mRetrofit.create(ApiStore::class.java)
    }

    private val mCompositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    val apiStore: ApiStore
        get() = mApiStore

    val compositeDisposable: CompositeDisposable
        get() = mCompositeDisposable
}
