/*
 * Wraps a follow tap as a no-argument function that hands the held view model to
 * activity.focusReporter.
 */
package cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.home

import cn.com.elrotor.mobile.xhnnews.reporterquestion.viewmodel.ReporterHomeDetailViewModel

class MyBodyActionBarFocusClick(
    private val activity: ReporterHomePageActivityCompose,
    private val model: ReporterHomeDetailViewModel
) : Function0<Unit> {
    override operator fun invoke() {
        activity.focusReporter(model)
    }
}
