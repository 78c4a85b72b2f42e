/*
 * Loads the area list once on entry and keeps it, with the chosen area, as Compose state on the
 * activity; a tap in the row switches areas. The list below is rebuilt for the chosen area, with
 * the intent's type passed through.
 */
package cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.select

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.modifierext.click
import cn.com.elrotor.composebase.modifierext.toColor
import cn.com.elrotor.composebase.mvvm.view.BaseComposeActivity
import cn.com.elrotor.composebase.network.kotlincoroutine.networkresponse.NetworkResponse
import cn.com.elrotor.mobile.network.xhn.XhnRmtApi
import cn.com.elrotor.mobile.xhnnews.api.xhnrmt.XhnRmtKotlinApiInterface
import cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.list.ReportListComposable
import cn.com.elrotor.mobile.xhnnews.reporterquestion.viewmodel.ReporterAreaItemViewModel

/**
 * The reporters by area: the areas that the server gives, the first one chosen, and the chosen
 * area's reporters. The extra "type" (0 when absent) picks the rows' button: 0 picks a reporter
 * for the question screen, 1 asks one.
 */
class SelectReporterActivity : BaseComposeActivity() {
    /**
     * Held on the activity, so they are lost when it is recreated, and the effect then loads them
     * again.
     */
    private val areas = mutableStateListOf<ReporterAreaItemViewModel>()
    private val chosenArea = mutableStateOf<ReporterAreaItemViewModel?>(null)

    override fun getPageTitle() = "选择记者"

    @Composable
    override fun Content() {
        // Runs once when the content first composes, not on recomposition.
        LaunchedEffect(Unit) {
            val response = XhnRmtApi.getService(XhnRmtKotlinApiInterface::class.java).getReporterAreas()
            (response as? NetworkResponse.Success)?.body?.data?.list?.forEach {
                // A null id or name becomes empty text.
                areas.add(ReporterAreaItemViewModel(it.id ?: "", it.name ?: ""))
            }
            // The first area is chosen; with no areas, or after a failed request, chosenArea is
            // null.
            chosenArea.value = areas.firstOrNull()
        }
        Column {
            LazyRow(Modifier.padding(horizontal = dimenDp(8))) {
                items(areas.size) { index ->
                    val area = areas[index]
                    // Compared with ==, so the chosen tab is the one whose view model equals the
                    // stored one.
                    val chosen = area == chosenArea.value
                    // The chosen tab takes its own colour and bold weight; a tap stores the area,
                    // which recomposes both the row and the list.
                    VocText(
                        area.name,
                        Modifier.click { chosenArea.value = area }.padding(dimenDp(8)),
                        if (chosen) "#FFCB7525".toColor() else "#FF505154".toColor(),
                        dimenSp(14),
                        if (chosen) FontWeight.Bold else FontWeight.Normal
                    )
                }
            }
            // Nothing shows below the row until an area is chosen; a missing type extra counts as
            // 0.
            chosenArea.value?.let { ReportListComposable(it, intent.getIntExtra("type", 0)) }
        }
    }
}
