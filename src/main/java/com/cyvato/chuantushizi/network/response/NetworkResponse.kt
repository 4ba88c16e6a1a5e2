package com.cyvato.chuantushizi.network.response

/** Result of a ScanKingApi call: the envelope's data, or the error that ended the call. */
sealed class NetworkResponse<out T> {
    data class Success<T>(val data: T) : NetworkResponse<T>()
    /**
     * Failure is typed with Nothing, so one Failure fits any NetworkResponse<T>.
     */
    data class Failure(val error: Throwable) : NetworkResponse<Nothing>()
}
