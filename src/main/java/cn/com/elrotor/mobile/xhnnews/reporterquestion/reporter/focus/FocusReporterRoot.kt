/*
 * Root composable of the focused-reporter module: it ties the host ComposeView's composition to
 * its view-tree lifecycle, then draws the screen inside VocTheme.
 */
package cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.focus

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import cn.com.elrotor.composebase.theme.VocTheme

/**
 * 关注记者模块的Compose类
 */
internal class FocusReporterRoot(private val view: ComposeView, private val fragment: FocusReporterFragment) {
    @Composable
    operator fun invoke() {
        buildRoot()
    }

    @Composable
    fun buildRoot() {
        view.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        ) // 通过ViewTree的生命周期触发Composition的disposeComposition操作
        VocTheme {
            // The trailing () composes the new FocusReporterScreen through its invoke operator.
            FocusReporterScreen(fragment)()
        }
    }
}
