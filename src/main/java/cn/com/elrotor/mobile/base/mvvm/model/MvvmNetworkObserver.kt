/*
 * Receives a load's result, flagged when served from cache, or its failure.
 */
package cn.com.elrotor.mobile.base.mvvm.model

interface MvvmNetworkObserver<T> {
    fun onSuccess(t: T, isFromCache: Boolean)

    fun onFailure(e: Throwable)
}
