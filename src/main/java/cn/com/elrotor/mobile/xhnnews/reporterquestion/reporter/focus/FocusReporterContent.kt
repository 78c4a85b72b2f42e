/*
 * Fills the screen with a lazy column whose item content comes from FocusReporterItemsBuilder over
 * the fragment's model list; calling the instance composes it.
 */
package cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.focus

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class FocusReporterContent(private val fragment: FocusReporterFragment) {
    @Composable
    operator fun invoke() {
        buildContent()
    }

    @Composable
    fun buildContent() {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            content = FocusReporterItemsBuilder(fragment)
        )
    }
}
