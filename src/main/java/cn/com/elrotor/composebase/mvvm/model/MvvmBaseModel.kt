package cn.com.elrotor.composebase.mvvm.model

import cn.com.elrotor.composebase.network.kotlincoroutine.networkresponse.NetworkResponse

/**
 * Loads NET from the network, turns it into RESULT in [onSuccess] and hands that to the listener.
 * A paging model counts pages from 1: [refresh] loads page 1, [loadNextPage] the next one, and a
 * page that yields an empty list ends the paging.
 */
abstract class MvvmBaseModel<NET, RESULT>(
    private val isPaging: Boolean,
    cachedPreferenceKey: String?,
    apkPredefinedData: String?,
    private val iBaseModelListener: IBaseModelListener<RESULT>?
) {
    var pageNumber = FIRST_PAGE
        protected set

    abstract suspend fun load()

    protected abstract fun onSuccess(t: NET, isFromCache: Boolean)

    protected abstract fun onFailure(e: ResponseThrowable)

    suspend fun refresh() {
        pageNumber = FIRST_PAGE
        load()
    }

    suspend fun loadNextPage() {
        pageNumber++
        load()
    }

    /** Hands a response's body to [onSuccess], or its failure to [onFailure]. */
    @Suppress("UNCHECKED_CAST")
    protected fun onResponse(response: NetworkResponse<*>) = when (response) {
        is NetworkResponse.Success -> onSuccess(response.body as NET, false)
        is NetworkResponse.ApiError -> onFailure(ResponseThrowable(response.body))
        is NetworkResponse.NetworkError -> onFailure(ResponseThrowable(response.error.message, response.error))
        is NetworkResponse.UnknownError -> onFailure(ResponseThrowable(response.error.message, response.error))
    }

    protected fun notifyResultToListener(net: NET, result: RESULT, isFromCache: Boolean) {
        val hasNextPage = isPaging && (result as? List<*>)?.isNotEmpty() == true
        iBaseModelListener?.onLoadFinish(this, result, pageNumber == FIRST_PAGE, hasNextPage)
    }

    protected fun loadFail(message: String?) {
        val isFirstPage = pageNumber == FIRST_PAGE
        // A failed next page is tried again on the next loadNextPage.
        if (!isFirstPage) pageNumber--
        iBaseModelListener?.onLoadFail(this, message, isFirstPage)
    }

    companion object {
        const val FIRST_PAGE = 1
    }
}
