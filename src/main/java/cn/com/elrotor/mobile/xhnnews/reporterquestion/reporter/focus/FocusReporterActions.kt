package cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.focus

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.mobile.xhnnews.reporterquestion.submit.askReporter
import cn.com.elrotor.mobile.xhnnews.reporterquestion.viewmodel.ReporterItemViewModel

/** "向TA提问" on a followed reporter: asks that reporter. */
class FocusReporterItemAction(private val item: ReporterItemViewModel) : () -> Unit {
    override fun invoke() = askReporter(item.id)
}

/** Pulling the list down loads it again. */
class FocusReporterRefreshAction(private val fragment: FocusReporterFragment) : () -> Unit {
    override fun invoke() = fragment.viewModel.refresh()
}

/** A tap on the placeholder shown while nobody is followed loads the list again. */
class FocusReporterAvatarAction(private val fragment: FocusReporterFragment) : () -> Unit {
    override fun invoke() = fragment.viewModel.refresh()
}

internal val FocusReporterRefreshIndicator: @Composable () -> Unit = {
    CircularProgressIndicator(Modifier.padding(dimenDp(8)))
}
