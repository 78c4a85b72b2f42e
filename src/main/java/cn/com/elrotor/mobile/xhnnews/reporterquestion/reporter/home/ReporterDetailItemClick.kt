/*
 * Adapts one reporter detail model into a no-argument click callback. Each time it runs, it asks
 * the page composable to focus that reporter.
 */
package cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.home

import cn.com.elrotor.mobile.xhnnews.reporterquestion.viewmodel.ReporterHomeDetailViewModel

class ReporterDetailItemClick(private val compose: ReporterHomePageActivityCompose,
                              private val model: ReporterHomeDetailViewModel) : Function0<Unit> {
    override fun invoke() {
        onItemClick()
    }

    private fun onItemClick() {
        compose.focusReporter(model)
    }
}
