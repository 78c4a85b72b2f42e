/*
 * Renders a single tab's label: index 0 shows "作品集" and every other index shows "TA的问答". When the
 * pager's current page equals this index, the label turns darker and bold.
 */
package cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.home

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.scaledSp
import cn.com.elrotor.composebase.theme.appFontFamily

@ExperimentalFoundationApi
class TabTitleContent(
    private val index: Int,
    private val pagerState: PagerState
) {
    @Composable
    fun tabTitle() {
        // Colour and weight test the same current-page condition, so both switch together as the
        // pager changes page. For example, moving from page 0 to 1 restyles both labels.
        VocText(
            if (index == 0) "作品集" else "TA的问答",
           fontSize = 14.scaledSp,
            color = if (pagerState.currentPage == index) Color(0xFF191F24)
            else Color(0xFF505154), fontWeight = if (pagerState.currentPage == index) {
                FontWeight.Bold
            } else FontWeight.Normal, fontFamily = appFontFamily()
        )

    }

}
