package cn.com.elrotor.mobile.network.observerv2

import cn.com.elrotor.mobile.base.mvvm.model.MvvmNetworkObserver
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Hands an RxJava request's result to [mvvmNetworkObserver]. [model] is the model that made the
 * request, or null.
 */
class BaseObserver<T : Any>(model: Any?, private val mvvmNetworkObserver: MvvmNetworkObserver<T>) : Observer<T> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: T) {
        mvvmNetworkObserver.onSuccess(t, false)
    }

    override fun onError(e: Throwable) {
        mvvmNetworkObserver.onFailure(e)
    }

    override fun onComplete() {
    }
}
