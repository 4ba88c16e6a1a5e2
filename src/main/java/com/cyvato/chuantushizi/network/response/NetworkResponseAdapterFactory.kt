/*
 * Claims return types of the form Call<NetworkResponse<X>> and builds an adapter whose response
 * type is X. For any other type it returns null, so Retrofit asks its next factory.
 */
package com.cyvato.chuantushizi.network.response

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/** Serves the suspend functions that return NetworkResponse<T>; isDebug is kept for the caller's logging choice. */
class NetworkResponseAdapterFactory(
    private val failureHandler: NetworkResponseAdapter.GlobalFailureHandler?,
    val isDebug: Boolean,
) : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val responseType = getParameterUpperBound(0, returnType)
        if (getRawType(responseType) != NetworkResponse::class.java || responseType !is ParameterizedType) return null
        // Example: a suspend function returning NetworkResponse<VipHome> is seen as
        // Call<NetworkResponse<VipHome>>, so the body is decoded as VipHome.
        return NetworkResponseAdapter<Any>(getParameterUpperBound(0, responseType), failureHandler)
    }
}
