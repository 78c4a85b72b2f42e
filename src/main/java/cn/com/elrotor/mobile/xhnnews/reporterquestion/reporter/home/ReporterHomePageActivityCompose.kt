/*
 * Builds a reporter's home page from one ReporterHomeDetailViewModel that every part shares. The
 * bar, the title and the tabs are small content objects that each render one piece; the pager's
 * two pages follow the tab row. focusReporter toggles following on the server and updates the view
 * model's focusState only when the call succeeds.
 */
package cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.home

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import cn.com.elrotor.composebase.mvvm.view.BaseComposeActivity
import cn.com.elrotor.composebase.network.kotlincoroutine.networkresponse.NetworkResponse
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.network.xhn.XhnRmtApi
import cn.com.elrotor.mobile.xhnnews.api.xhnrmt.XhnRmtKotlinApiInterface
import cn.com.elrotor.mobile.xhnnews.reporterquestion.viewmodel.ReporterHomeDetailViewModel
import kotlinx.coroutines.launch

/**
 * A reporter's home page, for the extra "reporterId": the bar with the follow badge, the
 * reporter's title, and the tabs "作品集" and "TA的问答" over their pages.
 */
class ReporterHomePageActivityCompose : BaseComposeActivity() {
    private val model by lazy {
        // The factory ignores modelClass and reads reporterId from the intent when first asked, so
        // the id is fixed for this instance.
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = ReporterHomeDetailViewModel(getReporterId()) as T
        })[ReporterHomeDetailViewModel::class.java]
    }

    /**
     * Empty when the extra is missing.
     */
    fun getReporterId(): String = intent.getStringExtra("reporterId") ?: ""

    @Composable
    override fun ActionBar() {
        AnimatedVisibility(visible = true) {
            with(MyBodyActionBarContent(model, this@ReporterHomePageActivityCompose)) { renderContent() }
        }
    }

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    override fun Content() {
        // Starts folded; kept across recomposition but not across configuration changes.
        val titleExpanded = remember { mutableStateOf(false) }
        // Two pages, matching the two tab indices passed below.
        val pagerState = rememberPagerState { 2 }
        val scope = rememberCoroutineScope()
        // Remembered once, so the same map reaches each page's content on every recomposition.
        val listStates = remember { HashMap<Int, LazyListState>() }
        Column {
            TitleTextContent(model, titleExpanded).titleText()
            TabRow(
                selectedTabIndex = pagerState.currentPage,
                containerColor = Color.White,
                indicator = { TabIndicatorContent(pagerState).tabIndicator(it) }
            ) {
                // Tab indices 0 and 1 must stay in step with the pager's page count.
                TabRowContent(listOf(0, 1), pagerState, scope).tabRow()
            }
            HorizontalPager(pagerState) { page ->
                with(ReporterDetailPagerContent(listStates, this@ReporterHomePageActivityCompose)) { renderPage(page) }
            }
        }
    }

    /** Follows the reporter, or stops following, on the server; the badge shows the new state. */
    fun focusReporter(model: ReporterHomeDetailViewModel) {
        lifecycleScope.launch {
            // The request asks for the opposite of what the badge now shows: focusState false
            // sends "1", and true sends "0".
            val follow = !model.focusState.value
            val response = XhnRmtApi.getService(XhnRmtKotlinApiInterface::class.java)
                .focusReporter(SharedPreferencesTools.getString("oauth_token"), model.reporterId, if (follow) "1" else "0")
            // On failure the state stays as it was and nothing is shown.
            if (response is NetworkResponse.Success) model.focusState.value = follow
        }
    }
}
