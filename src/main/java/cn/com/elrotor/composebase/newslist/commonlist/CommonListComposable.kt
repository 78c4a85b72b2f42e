/*
 * Draws a view model's items in a lazy column and asks for the next page once the last item is
 * visible. It can optionally wrap the column in pull to refresh.
 */
package cn.com.elrotor.composebase.newslist.commonlist

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.mvvm.composablemodel.MvvmBaseComposableModel
import cn.com.elrotor.composebase.swiperefreshlayout.SwipeRefreshLayout

/**
 * The items of [viewModel], each drawing itself; reaching the end loads the next page while there
 * is one. [canRefresh] adds pull to refresh.
 */
@Composable
fun CommonListComposable(
    viewModel: MvvmBaseComposableModel<BaseComposableModel>,
    listState: LazyListState,
    canRefresh: Boolean
) {
    // derivedStateOf recomputes on layout changes but only updates readers when the answer flips.
    // With 20 items, it becomes true once index 19 is visible. An empty list compares null with
    // -1, so the result is false.
    val atEnd by remember(listState) {
        derivedStateOf { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index == listState.layoutInfo.totalItemsCount - 1 }
    }
    // Keyed on both values, so the effect reruns when the end is reached or when a load reports
    // more pages; while neither changes, no further load starts.
    LaunchedEffect(atEnd, viewModel.hasMore()) {
        if (atEnd && viewModel.hasMore()) viewModel.loadMore()
    }
    val list = @Composable {
        LazyColumn(Modifier.fillMaxSize(), listState) {
            // dataList is a snapshot list, so added or cleared items recompose the column.
            items(viewModel.dataList.size) { viewModel.dataList[it].Content() }
        }
    }
    if (canRefresh) {
        // isRefreshing drives the indicator, and a pull calls refresh on the view model.
        SwipeRefreshLayout(viewModel.isRefreshing(), { viewModel.refresh() }, Modifier.fillMaxSize(), { CircularProgressIndicator() }, list)
    } else {
        list()
    }
}
