/*
 * Tab helpers for a tab row paired with a pager: a tab wrapper, and an indicator modifier that
 * follows the pager's scroll.
 */
package cn.com.elrotor.composebase.utils.tablayout

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.lerp
import kotlin.math.absoluteValue
import kotlin.math.sign

typealias TabPosition = androidx.compose.material3.TabPosition

@Composable
fun XhnTab(selected: Boolean, onClick: () -> Unit, content: @Composable () -> Unit) {
    Tab(selected = selected, onClick = onClick) { content() }
}

/**
 * Places a tab row's indicator under the pager's page, sliding and resizing it between two tabs
 * while the pager is dragged between their pages.
 */
fun Modifier.pagerTabIndicatorOffset(pagerState: PagerState, tabPositions: List<TabPosition>): Modifier =
    layout { measurable, constraints ->
        val fraction = pagerState.currentPageOffsetFraction
        val current = tabPositions[pagerState.currentPage]
        // The sign is -1, 0 or 1. With no drag, or no neighbour past the first or last tab, the
        // target is the current tab.
        val target = tabPositions.getOrNull(pagerState.currentPage + fraction.sign.toInt()) ?: current
        // At fraction 0.25, moving from an 80dp tab toward a 120dp one, the width is 80 + 0.25 ×
        // 40 = 90dp.
        val width = lerp(current.width, target.width, fraction.absoluteValue).roundToPx()
        val left = lerp(current.left, target.left, fraction.absoluteValue).roundToPx()
        // A fixed width constraint forces the indicator to exactly the interpolated width.
        val placeable = measurable.measure(Constraints(width, width, 0, constraints.maxHeight))
        // The layout takes the full row width and places the indicator at the interpolated left.
        layout(constraints.maxWidth, placeable.height) { placeable.place(left, 0) }
    }
