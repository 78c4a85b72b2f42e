/*
 * Provides one generic paged model and two list view models that plug a server call and a row
 * builder into it. Each view model's createModel passes a lambda that fetches a page for its
 * reporterId, plus a constructor reference that wraps each item. The base list machinery then
 * drives load and receives the mapped rows. PortfolioItemViewModel draws one portfolio row.
 */
package cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.home.model

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.modifierext.toColor
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.mvvm.model.IBaseModelListener
import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.network.kotlincoroutine.networkresponse.NetworkResponse
import cn.com.elrotor.composebase.newslist.basenewslist.BaseNewsListViewModel
import cn.com.elrotor.mobile.network.xhn.XhnRmtApi
import cn.com.elrotor.mobile.xhnnews.api.xhnrmt.XhnRmtKotlinApiInterface
import cn.com.elrotor.mobile.xhnnews.reporterquestion.bean.ListData
import cn.com.elrotor.mobile.xhnnews.reporterquestion.bean.PortfolioItem
import cn.com.elrotor.mobile.xhnnews.reporterquestion.bean.QuestionItem
import cn.com.elrotor.mobile.xhnnews.reporterquestion.bean.ResultBean
import cn.com.elrotor.mobile.xhnnews.reporterquestion.viewmodel.QuestionItemViewModel

/**
 * A page-by-page list of one reporter's items: [fetch] loads a page, [toItem] makes each row.
 */
class ReporterPagedListModel<T>(
    listener: IBaseModelListener<List<BaseComposableModel>>,
    private val fetch: suspend (page: Int) -> NetworkResponse<ResultBean<ListData<T>>>,
    private val toItem: (T) -> BaseComposableModel
) : MvvmBaseModel<ResultBean<ListData<T>>, List<BaseComposableModel>>(true, null, null, listener) {
    override fun onSuccess(t: ResultBean<ListData<T>>, isFromCache: Boolean) {
        // A missing data or list gives an empty page; each item becomes a row through toItem.
        notifyResultToListener(t, t.data?.list.orEmpty().map(toItem), isFromCache)
    }

    override fun onFailure(e: ResponseThrowable) {
        // Only the message reaches the list; the throwable itself is dropped.
        loadFail(e.message)
    }

    /**
     * The page comes from the base model: for pageNumber 2, the portfolio model calls
     * getReporterPortfolio(reporterId, 2).
     */
    override suspend fun load() = onResponse(fetch(pageNumber))
}

/** The reporter's published work. */
class ReporterPortfolioViewModel(val reporterId: String) : BaseNewsListViewModel(null) {
    /**
     * The fetch lambda captures reporterId, so every page is for the same reporter.
     */
    override fun createModel() = ReporterPagedListModel(this, { page ->
        XhnRmtApi.getService(XhnRmtKotlinApiInterface::class.java).getReporterPortfolio(reporterId, page)
    }, ::PortfolioItemViewModel)
}

/** The questions put to the reporter. */
class ReporterHomeQuestionListViewModel(val reporterId: String) : BaseNewsListViewModel(null) {
    /**
     * QuestionItemViewModel's constructor is the row builder, the same row type that the user's
     * own question list uses.
     */
    override fun createModel() = ReporterPagedListModel(this, { page ->
        XhnRmtApi.getService(XhnRmtKotlinApiInterface::class.java).getReporterQuestionList(reporterId, page)
    }, ::QuestionItemViewModel)
}

class PortfolioItemViewModel(private val item: PortfolioItem) : BaseComposableModel() {
    @Composable
    override fun Content() {
        // Title over time, with null text drawn as empty.
        Column(Modifier.fillMaxWidth().padding(horizontal = dimenDp(13), vertical = dimenDp(9))) {
            VocText(item.title ?: "", color = "#FF131516".toColor(), fontSize = dimenSp(14))
            VocText(item.time ?: "", color = "#FF9DA0A2".toColor(), fontSize = dimenSp(10))
        }
    }
}
