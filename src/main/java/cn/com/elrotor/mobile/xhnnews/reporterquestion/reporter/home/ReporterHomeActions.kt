package cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.home

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.mvvm.composablemodel.MvvmBaseComposableModel
import cn.com.elrotor.composebase.newslist.commonlist.CommonListComposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Back on the reporter page's bar closes the page. */
fun myBodyActionBarBackClick(activity: ReporterHomePageActivityCompose): () -> Unit = { activity.finish() }

/** Expands the reporter's title text, or folds it again. */
class TitleToggleAction(private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        state.value = !state.value
    }
}

/** A tap on a tab scrolls the pager to that tab's page. */
@OptIn(ExperimentalFoundationApi::class)
class TabSelectAction(private val scope: CoroutineScope, private val pagerState: PagerState, private val page: Int) : () -> Unit {
    override fun invoke() {
        scope.launch { pagerState.animateScrollToPage(page) }
    }
}

/** The questions put to the reporter, each opening its detail screen. */
@Composable
fun ReporterHomeQuestionListComposable(
    viewModel: MvvmBaseComposableModel<BaseComposableModel>,
    listState: LazyListState,
    canRefresh: Boolean
) = CommonListComposable(viewModel, listState, canRefresh)
