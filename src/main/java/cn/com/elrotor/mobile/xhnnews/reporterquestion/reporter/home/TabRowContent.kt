/*
 * Emits one tab per entry of list, using only the entries' indices. A tab is selected when the
 * pager's current page equals its index. A click goes to a TabSelectAction for that index, and the
 * label comes from TabTitleContent.
 */
package cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.home

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable

import cn.com.elrotor.composebase.utils.tablayout.XhnTab

import kotlinx.coroutines.CoroutineScope

@ExperimentalFoundationApi
class TabRowContent(
    private val list: List<Int>,
    private val pagerState: PagerState,
    private val scope: CoroutineScope
) {
    @Composable
    fun tabRow() {
        list.indices.forEach { pos ->
            XhnTab(selected =  pagerState.currentPage == pos, onClick = TabSelectAction(scope, pagerState,pos)) {
                TabTitleContent(pos,pagerState).tabTitle()
            }
        }
    }

}
