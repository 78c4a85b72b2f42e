/*
 * Wraps Retrofit calls so that enqueue reports every outcome as a successful Retrofit response
 * holding a NetworkResponse. The factory accepts only Call<NetworkResponse<T>> return types and
 * tells Retrofit to convert bodies as T. NetworkResponseCall forwards each enqueue to the real
 * call and maps HTTP errors, empty bodies and thrown failures to NetworkResponse cases. The other
 * Call methods pass through to the wrapped call.
 */
package cn.com.elrotor.composebase.network.kotlincoroutine.networkresponse

import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Lets suspend API methods return [NetworkResponse]: Retrofit sees them as Call<NetworkResponse<T>>.
 */
class NetworkResponseAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit try its other adapters for any other return type.
        if (getRawType(returnType) != Call::class.java) return null
        val responseType = getParameterUpperBound(0, returnType as ParameterizedType)
        if (getRawType(responseType) != NetworkResponse::class.java) return null
        // For Call<NetworkResponse<User>>, responseType is NetworkResponse<User> and bodyType is
        // User.
        val bodyType = getParameterUpperBound(0, responseType as ParameterizedType)
        return object : CallAdapter<Any, Call<NetworkResponse<Any>>> {
            // Retrofit's converter parses the raw body as bodyType, not as NetworkResponse.
            override fun responseType() = bodyType
            override fun adapt(call: Call<Any>): Call<NetworkResponse<Any>> = NetworkResponseCall(call)
        }
    }
}

private class NetworkResponseCall<T : Any>(private val delegate: Call<T>) : Call<NetworkResponse<T>> {
    override fun enqueue(callback: Callback<NetworkResponse<T>>) {
        delegate.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                val body = response.body()
                val result = when {
                    // This case is checked first, so a non-2xx answer becomes ApiError carrying
                    // the error body's text, whatever body() holds.
                    !response.isSuccessful -> NetworkResponse.ApiError(response.errorBody()?.string(), response.code())
                    body != null -> NetworkResponse.Success(body)
                    else -> NetworkResponse.UnknownError(IllegalStateException("empty body, HTTP ${response.code()}"))
                }
                // The result is always reported as a Retrofit success; callers read the outcome
                // from the NetworkResponse.
                callback.onResponse(this@NetworkResponseCall, Response.success(result))
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                // An IOException, such as a timeout or a lost connection, becomes NetworkError;
                // any other throwable becomes UnknownError.
                val result = if (t is IOException) NetworkResponse.NetworkError(t) else NetworkResponse.UnknownError(t)
                callback.onResponse(this@NetworkResponseCall, Response.success(result))
            }
        })
    }

    /**
     * Only the enqueue path is adapted; a blocking execute throws.
     */
    override fun execute(): Response<NetworkResponse<T>> = throw UnsupportedOperationException("suspend calls only")
    /**
     * A clone wraps a clone of the delegate, so each clone can be enqueued anew.
     */
    override fun clone(): Call<NetworkResponse<T>> = NetworkResponseCall(delegate.clone())
    override fun isExecuted() = delegate.isExecuted
    override fun cancel() = delegate.cancel()
    override fun isCanceled() = delegate.isCanceled
    override fun request(): Request = delegate.request()
    override fun timeout(): Timeout = delegate.timeout()
}
