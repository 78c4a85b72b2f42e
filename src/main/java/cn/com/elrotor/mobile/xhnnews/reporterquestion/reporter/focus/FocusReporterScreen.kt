/*
 * Chooses what the focused-reporter page shows from the fragment model's dataList. A non-empty
 * list gets a pull-to-refresh layout around the reporter column, wired to the view model's
 * refreshing flag and a refresh action. An empty list gets a centered placeholder image that runs
 * the avatar action when tapped. The branch is taken each time the screen composes, so which view
 * appears follows the list's size at that moment.
 */
package cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.focus

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import cn.com.elrotor.composebase.dimen.dimenToDp
import cn.com.elrotor.composebase.modifierext.onActions
import cn.com.elrotor.composebase.swiperefreshlayout.SwipeRefreshLayout
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.xhnnews.R

/**
 * 关注记者页面
 */
internal class FocusReporterScreen(private val fragment: FocusReporterFragment) {
    @Composable
    operator fun invoke() {
        buildScreen()
    }

    /**
     * 构建关注记者页面
     */
    @Composable
    fun buildScreen() {
        if (fragment.model.dataList.isNotEmpty()) {
            // 当用户收藏了记者,有记者列表
            SwipeRefreshLayout(
                refreshing = fragment.viewModel.isRefreshing(),
                onRefresh = FocusReporterRefreshAction(fragment),
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(),
                indicator = FocusReporterRefreshIndicator,
                content = {
                    FocusReporterContent(fragment)()
                }
            )
        } else {
            // A fixed 213-by-213 dimenToDp square, centered in the full-size box, is both the
            // empty-state image and its tap target.
            Box(modifier = Modifier.fillMaxSize()) {
                val modifier = Modifier
                    .width(dimenToDp(213))
                    .height(dimenToDp(213))
                    .align(Alignment.Center)
                    .onActions(
                        FocusReporterAvatarAction(fragment),
                    )
                VocAsyncImage(R.mipmap.ic_no_focus_reporter_bg, modifier = modifier)
            }
        }
    }
}
