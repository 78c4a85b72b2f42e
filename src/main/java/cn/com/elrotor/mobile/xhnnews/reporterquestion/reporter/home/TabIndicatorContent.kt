/*
 * Draws the selected-tab marker for a pager-driven tab row. pagerTabIndicatorOffset moves a
 * transparent box to track the pager against the given tab positions. The box holds a short
 * horizontal gradient bar, and both the box position and the bar width come from the same pager
 * state.
 */
package cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.home

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

import cn.com.elrotor.composebase.dimen.scaledDp
import cn.com.elrotor.composebase.modifierext.hexToColor
import cn.com.elrotor.composebase.utils.tablayout.TabPosition
import cn.com.elrotor.composebase.utils.tablayout.pagerTabIndicatorOffset

@ExperimentalFoundationApi
class TabIndicatorContent(private val pagerState: PagerState) {
    @Composable
    fun tabIndicator(tabPositions: List<TabPosition>) {

        // Height is set before padding, so 38 minus the bottom 10 leaves 28 scaled dp, and the bar
        // is centred in that upper band.
        Box(
            modifier = Modifier
                .height(38.scaledDp)
                .padding(bottom = 10.scaledDp)
                .background(Color.Transparent)
                .pagerTabIndicatorOffset(pagerState, tabPositions),
            contentAlignment = Alignment.Center
        ) {
            // The bar is 41 scaled dp wide on page 0 and 61 on any other page. Its gradient runs
            // between the two listed colours.
            Spacer(
                Modifier
                    .width(if (pagerState.currentPage == 0) 41.scaledDp else 61.scaledDp)
                    .height(6.scaledDp)
                    .background(
                        Brush.linearGradient(
                            listOf(
                                hexToColor("#FFDDAF7C"),
                                hexToColor("#00DDAF7C"),
                            )
                        )
                    )
            )

        }

    }
}
