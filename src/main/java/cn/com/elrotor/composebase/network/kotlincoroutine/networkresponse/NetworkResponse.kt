package cn.com.elrotor.composebase.network.kotlincoroutine.networkresponse

import java.io.IOException

/**
 * What a suspend API call returns instead of throwing: the body, the server's error answer, a
 * network failure, or any other failure (a body that can't be read, say).
 */
sealed class NetworkResponse<out T : Any> {
    data class Success<T : Any>(val body: T) : NetworkResponse<T>()

    /** A non-2xx answer: its body as text, and its HTTP code. */
    data class ApiError(val body: String?, val code: Int) : NetworkResponse<Nothing>()

    data class NetworkError(val error: IOException) : NetworkResponse<Nothing>()

    data class UnknownError(val error: Throwable) : NetworkResponse<Nothing>()
}
