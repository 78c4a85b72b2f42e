/*
 * Shows one area's reporters. An activity-scoped view model supplies the items. An empty list
 * shows a placeholder image that refreshes when tapped; otherwise a swipe-to-refresh lazy column
 * lists the reporter rows, with a footer while more data remains. The area object keys both the
 * remembered view model lookup and an effect that passes its id to the view model, and
 * populateList builds the column's content.
 */
package cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.list

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.com.elrotor.composebase.dimen.adaptiveDp
import cn.com.elrotor.composebase.modifierext.noRippleClickable
import cn.com.elrotor.composebase.swiperefreshlayout.SwipeRefreshLayout
import cn.com.elrotor.composebase.theme.ThemeTemplate
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.reporterquestion.viewmodel.ReporterAreaItemViewModel
import cn.com.elrotor.mobile.xhnnews.reporterquestion.viewmodel.ReporterItemViewModel

@Composable
fun ReportListComposable(areaData: ReporterAreaItemViewModel, type: Int) {
    val context = LocalContext.current

    // The view model is scoped to the hosting activity and recreated when the area changes
    val viewModel = remember(areaData) {
        (context as AppCompatActivity).run {
            val provider = ViewModelProvider(this, object : ViewModelProvider.Factory {
                // The factory ignores modelClass and always builds a ReportListViewModel, so it
                // only suits the get call below.
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return ReportListViewModel(areaData.areaId) as T
                }
            })
            // get returns the instance already held in the activity's store when one exists, so
            // the factory's area id applies only on first creation.
            provider.get(ReportListViewModel::class.java)
        }
    }

    // Because an existing activity-scoped instance keeps its old id, this effect is what passes a
    // new area id to the view model.
    LaunchedEffect(areaData) {
        viewModel.updateAreaId(areaData.areaId)
    }

    ThemeTemplate {

        // Both branches re-read dataList and the refresh state during composition, so the view
        // swaps between placeholder and list as they change.
        if (viewModel.dataList.isEmpty()) {
            Box(Modifier.fillMaxSize()) {
                VocAsyncImage(
                    model = R.mipmap.ic_no_reporter_bg,
                    modifier = Modifier
                        .width(adaptiveDp(83))
                        .height(adaptiveDp(106))
                        .align(Alignment.Center)
                        .noRippleClickable {
                            viewModel.refresh()
                        })
            }
        } else {
            SwipeRefreshLayout(
                modifier = Modifier.fillMaxWidth().fillMaxHeight(),
                refreshing = viewModel.isRefreshing(),
                onRefresh = { viewModel.refresh() },
                indicator = { RefreshIndicator() }
            ) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    content = populateList(viewModel, type, context)
                )
            }
        }
    }
}

private fun populateList(
    viewModel: ReportListViewModel,
    type: Int,
    context: Context
): LazyListScope.() -> Unit {
    return {
        val list = viewModel.dataList
        // Rows that are not ReporterItemViewModel fall through the when and draw nothing.
        items(list) { data ->
            when (data) {
                is ReporterItemViewModel -> {
                    ReportListItemComposable(data, type) {
                        onReporterItemClick(type, data, context)
                    }
                }
            }
        }

        // The footer is one extra item after all rows, added only while hasMore is true.
        if (viewModel.hasMore()) {
            item {
                Footer()
            }
        }
    }
}
