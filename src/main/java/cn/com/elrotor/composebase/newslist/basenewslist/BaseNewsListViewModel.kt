package cn.com.elrotor.composebase.newslist.basenewslist

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.mvvm.composablemodel.MvvmBaseComposableModel
import cn.com.elrotor.composebase.mvvm.model.IBaseModelListener
import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A list screen fed by the model that [createModel] gives. The model is created, and the first
 * page loaded, on the main thread once the subclass is constructed; the list starts with
 * [predefinedData] until then.
 */
abstract class BaseNewsListViewModel(predefinedData: List<BaseComposableModel>?) :
    MvvmBaseComposableModel<BaseComposableModel>(), IBaseModelListener<List<BaseComposableModel>> {

    override val dataList = mutableStateListOf<BaseComposableModel>().apply { predefinedData?.let { addAll(it) } }
    var model: MvvmBaseModel<*, *>? = null
    private val refreshing = mutableStateOf(false)
    private val more = mutableStateOf(false)
    private var loading: Job? = null

    init {
        // Dispatchers.Main (not immediate) runs this after the subclass constructor.
        viewModelScope.launch(Dispatchers.Main) {
            model = createModel()
            onInitialize()
            refresh()
        }
    }

    abstract fun createModel(): MvvmBaseModel<*, *>

    /** Runs once the model exists, before the first load. */
    open fun onInitialize() {
    }

    override fun refresh() {
        val current = model ?: return
        refreshing.value = true
        loading?.cancel()
        loading = viewModelScope.launch { current.refresh() }
    }

    override fun loadMore() {
        val current = model ?: return
        loading = viewModelScope.launch { current.loadNextPage() }
    }

    override fun isRefreshing() = refreshing.value

    override fun hasMore() = more.value

    override fun onLoadFinish(model: MvvmBaseModel<*, *>, result: List<BaseComposableModel>, isFirstPage: Boolean, hasNextPage: Boolean) {
        if (isFirstPage) dataList.clear()
        dataList.addAll(result)
        refreshing.value = false
        more.value = hasNextPage
    }

    override fun onLoadFail(model: MvvmBaseModel<*, *>, message: String?, isFirstPage: Boolean) {
        refreshing.value = false
    }
}
