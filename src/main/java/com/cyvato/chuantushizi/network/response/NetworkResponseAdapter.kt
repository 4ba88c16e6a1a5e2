/*
 * Wraps each Retrofit call so its callback always receives a successful Response holding a
 * NetworkResponse. A 2xx reply becomes Success, while a non-2xx reply or any transport or
 * conversion error becomes Failure after passing through fail, which reports it to the optional
 * handler first. Only enqueue works, which is what suspend functions use; execute throws.
 */
package com.cyvato.chuantushizi.network.response

import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import java.lang.reflect.Type

/** Turns a Call<T> into a Call<NetworkResponse<T>> that never fails: errors become Failure and go to the handler. */
class NetworkResponseAdapter<T>(
    private val successType: Type,
    private val failureHandler: GlobalFailureHandler?,
) : CallAdapter<T, Call<NetworkResponse<T>>> {

    fun interface GlobalFailureHandler {
        fun onFailure(t: Throwable)
    }

    /**
     * The type inside NetworkResponse, so the body converter decodes T itself.
     */
    override fun responseType(): Type = successType

    override fun adapt(call: Call<T>): Call<NetworkResponse<T>> = NetworkResponseCall(call, failureHandler)

    private class NetworkResponseCall<T>(
        private val delegate: Call<T>,
        private val failureHandler: GlobalFailureHandler?,
    ) : Call<NetworkResponse<T>> {

        override fun enqueue(callback: Callback<NetworkResponse<T>>) {
            delegate.enqueue(object : Callback<T> {
                override fun onResponse(call: Call<T>, response: Response<T>) {
                    // A 2xx reply without a body, such as 204, becomes Success(Unit).
                    val result: NetworkResponse<T> = if (response.isSuccessful) {
                        @Suppress("UNCHECKED_CAST")
                        NetworkResponse.Success(response.body() ?: Unit as T)
                    } else {
                        fail(HttpException(response))
                    }
                    callback.onResponse(this@NetworkResponseCall, Response.success(result))
                }

                // Retrofit also reports converter exceptions here, so a BusinessException from the
                // envelope check arrives as a Failure.
                override fun onFailure(call: Call<T>, t: Throwable) {
                    callback.onResponse(this@NetworkResponseCall, Response.success(fail(t)))
                }
            })
        }

        private fun fail(t: Throwable): NetworkResponse<T> {
            // The handler runs before the caller's callback sees the Failure, on the same thread.
            failureHandler?.onFailure(t)
            return NetworkResponse.Failure(t)
        }

        override fun execute(): Response<NetworkResponse<T>> = throw UnsupportedOperationException("use enqueue")
        // Clones the underlying call and keeps the same handler, so the copy can be sent again.
        override fun clone(): Call<NetworkResponse<T>> = NetworkResponseCall(delegate.clone(), failureHandler)
        override fun isExecuted(): Boolean = delegate.isExecuted
        override fun cancel() = delegate.cancel()
        override fun isCanceled(): Boolean = delegate.isCanceled
        override fun request(): Request = delegate.request()
        override fun timeout(): Timeout = delegate.timeout()
    }
}
