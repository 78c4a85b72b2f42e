package cn.com.elrotor.mobile.network.xhn

import cn.com.elrotor.composebase.network.kotlincoroutine.networkresponse.NetworkResponseAdapterFactory
import cn.com.elrotor.mobile.base.application.BaseApplication
import cn.com.elrotor.mobile.xhnnews.R
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** The back end's base URL: the setting api_base_url. */
internal fun apiBaseUrl(): String = BaseApplication.INSTANCE.getString(R.string.api_base_url)

/**
 * The back end's API for suspend calls that return NetworkResponse.
 */
object XhnRmtApi {
    private val retrofit by lazy {
        Retrofit.Builder().baseUrl(apiBaseUrl())
            .addCallAdapterFactory(NetworkResponseAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    fun <T> getService(service: Class<T>): T = retrofit.create(service)

    fun <T> createService(service: Class<T>): T = getService(service)
}

/**
 * The back end's API for RxJava calls (the upload token and upload callback).
 */
object TsApi {
    private val retrofit by lazy {
        Retrofit.Builder().baseUrl(apiBaseUrl())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    @JvmStatic
    fun <T> getService(service: Class<T>): T = retrofit.create(service)
}
