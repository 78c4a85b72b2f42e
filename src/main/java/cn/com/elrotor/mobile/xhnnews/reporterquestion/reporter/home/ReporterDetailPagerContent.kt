/*
 * Renders one page of the reporter home pager, picking a list view model by page index and
 * recording that page's scroll state in a map owned by the caller.
 */
package cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.home

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import cn.com.elrotor.composebase.newslist.commonlist.CommonListComposable
import cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.home.model.ReporterHomeQuestionListViewModel
import cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.home.model.ReporterPortfolioViewModel

class ReporterDetailPagerContent(
    private val listStates: HashMap<Int, LazyListState>,
    private val reporterHomePage: ReporterHomePageActivityCompose
) {
    // Page 0 shows the portfolio list, every other page the question list
    @Composable
    fun PagerScope.renderPage(page: Int) {
        // rememberLazyListState returns the same state across recompositions at this call site, so
        // putting it again keeps the map entry stable; it also makes the later listStates[page]!!
        // non-null.
        listStates.put(page, rememberLazyListState())
        if (page == 0) {
            // The cast fails if no ViewModelStoreOwner is present; get by class returns the
            // instance already stored for that owner, so the factory only builds it the first
            // time.
            val viewModel = ViewModelProvider(
                LocalViewModelStoreOwner.current as ViewModelStoreOwner,
                ReporterPortfolioViewModelFactory()
            ).get(ReporterPortfolioViewModel::class.java)
            CommonListComposable(viewModel, listStates[page]!!, false)
        } else {
            val viewModel = ViewModelProvider(
                LocalViewModelStoreOwner.current as ViewModelStoreOwner,
                ReporterQuestionListViewModelFactory(reporterHomePage)
            ).get(ReporterHomeQuestionListViewModel::class.java)
            ReporterHomeQuestionListComposable(viewModel, listStates[page]!!, false)
        }
    }
}
