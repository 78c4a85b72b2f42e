/*
 * Builds the question list view model for whatever class is requested, using the reporter id that
 * the page composable returns at the moment create runs.
 */
package cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.home.model.ReporterHomeQuestionListViewModel

class ReporterQuestionListViewModelFactory(private val compose: ReporterHomePageActivityCompose) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ReporterHomeQuestionListViewModel(compose.getReporterId())  as T
    }
}
