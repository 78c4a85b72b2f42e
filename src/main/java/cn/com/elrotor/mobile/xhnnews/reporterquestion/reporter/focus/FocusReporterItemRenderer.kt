/*
 * Draws one row of a composable-model list by index. Entries that are ReporterItemViewModel become
 * a reporter list item with a click action built for that item, and any other type draws nothing.
 */
package cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.focus

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.list.ReportListItemComposable
import cn.com.elrotor.mobile.xhnnews.reporterquestion.viewmodel.ReporterItemViewModel

class FocusReporterItemRenderer(
    private val list: List<BaseComposableModel>,
) {

    @Composable
    operator fun invoke(index: Int) {
        renderItem(index)
    }

    @Composable
    fun renderItem(index: Int) {
        val item = list[index]
        when (item) {
            is ReporterItemViewModel -> ReportListItemComposable(
                item,
                onClick = FocusReporterItemAction(item),
            )
        }
    }
}
