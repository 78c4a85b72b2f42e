/*
 * Serves as the content lambda of a LazyColumn. Each time it runs, it reads the fragment model's
 * current dataList and emits one item per entry, and each item is drawn by a renderer sharing that
 * same list.
 */
package cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.focus

import androidx.compose.foundation.lazy.LazyListScope
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel

internal class FocusReporterItemsBuilder(private val fragment: FocusReporterFragment) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        buildItems(lazyListScope)
    }

    fun buildItems(lazyListScope: LazyListScope) {
        val list: List<BaseComposableModel> = fragment.model.dataList
        val itemRenderer = FocusReporterItemRenderer(list)
        lazyListScope.items(list.size) { index ->
            itemRenderer(index)
        }
    }
}
