/*
 * Hands ViewModelProvider a new ReportFocusListViewModel whatever class is asked for, cast to the
 * requested type.
 */
package cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.focus

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * ViewModelFactory
 */
class FocusReporterViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ReportFocusListViewModel() as T
    }
}
