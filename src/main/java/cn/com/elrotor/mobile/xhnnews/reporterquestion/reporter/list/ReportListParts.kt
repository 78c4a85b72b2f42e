package cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.list

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.modifierext.hexColor
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.mobile.common.rxbusevent.reporter.SelectReporterEvent
import cn.com.elrotor.mobile.xhnnews.reporterquestion.submit.askReporter
import cn.com.elrotor.mobile.xhnnews.reporterquestion.viewmodel.ReporterItemViewModel

/**
 * The row button: type 0 ("选择") hands the reporter to the screen that asked for one and closes
 * the list; otherwise ("向TA提问") opens the question screen for the reporter.
 */
fun onReporterItemClick(type: Int, item: ReporterItemViewModel, context: Context) {
    if (type == 0) {
        RxBus.getDefault().post(SelectReporterEvent(item.id, item.name, item.avatar, item.description, item.stateText.value))
        (context as Activity).finish()
    } else {
        askReporter(item.id)
    }
}

/** The list's last row while more reporters remain. */
@Composable
fun Footer() {
    Box(Modifier.fillMaxWidth().padding(dimenDp(13)), contentAlignment = Alignment.Center) {
        VocText("加载更多", color = "#FF9DA0A2".hexColor, fontSize = dimenSp(11))
    }
}

@Composable
fun RefreshIndicator() {
    Box(Modifier.padding(dimenDp(8))) {
        CircularProgressIndicator(Modifier.size(dimenDp(24)).align(Alignment.Center))
    }
}
