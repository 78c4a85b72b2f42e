/*
 * Wraps Material 3 PullToRefreshBox so callers can supply their own indicator, placed top centre
 * and shown only while it is needed.
 */
package cn.com.elrotor.composebase.swiperefreshlayout

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Pull to refresh: pulling [content] down calls [onRefresh]; [indicator] shows at the top while
 * pulled or [refreshing].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SwipeRefreshLayout(
    refreshing: Boolean,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    indicator: @Composable () -> Unit,
    content: @Composable () -> Unit
) {
    // The remembered state exposes distanceFraction, which measures how far the user has pulled.
    val state = rememberPullToRefreshState()
    PullToRefreshBox(
        isRefreshing = refreshing,
        onRefresh = onRefresh,
        modifier = modifier,
        state = state,
        indicator = {
            Box(Modifier.align(Alignment.TopCenter)) {
                // distanceFraction rises above zero as soon as a pull starts, so the indicator
                // appears during the drag and stays while refreshing is true.
                if (refreshing || state.distanceFraction > 0f) indicator()
            }
        }
    ) { content() }
}
