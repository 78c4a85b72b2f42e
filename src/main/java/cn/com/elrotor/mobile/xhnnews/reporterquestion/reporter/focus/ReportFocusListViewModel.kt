/*
 * Connects the shared news-list view model to ReporterFocusListModel for the followed reporters.
 */
package cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.focus

import cn.com.elrotor.composebase.mvvm.model.IBaseModelListener
import cn.com.elrotor.composebase.newslist.basenewslist.BaseNewsListViewModel
import cn.com.elrotor.mobile.xhnnews.reporterquestion.viewmodel.ReporterItemViewModel

class ReportFocusListViewModel : BaseNewsListViewModel(null) {
    /**
     * The unchecked cast lets this view model serve as the listener for reporter item lists.
     */
    @Suppress("UNCHECKED_CAST")
    override fun createModel() = ReporterFocusListModel(this as IBaseModelListener<List<ReporterItemViewModel>>)
}
