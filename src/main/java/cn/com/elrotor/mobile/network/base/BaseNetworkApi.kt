package cn.com.elrotor.mobile.network.base

import io.reactivex.ObservableTransformer
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object BaseNetworkApi {
    /**
     * Runs the request on the IO scheduler and hands its result to [observer] on the main thread;
     * composing it subscribes the observer.
     */
    @JvmStatic
    fun <T> applySchedulers(observer: Observer<T>): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
        val observable = upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        observable.subscribe(observer)
        observable
    }
}
