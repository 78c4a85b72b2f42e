package cn.com.elrotor.mobile.xhnnews.reporterquestion.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.network.kotlincoroutine.networkresponse.NetworkResponse
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.network.xhn.XhnRmtApi
import cn.com.elrotor.mobile.xhnnews.api.xhnrmt.XhnRmtKotlinApiInterface
import cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.list.ReportListItemComposable
import cn.com.elrotor.mobile.xhnnews.reporterquestion.submit.askReporter

/**
 * One reporter of a list. [focusStatus] is "1" when the user follows the reporter and "0" when
 * not; a list that doesn't say leaves it "".
 */
class ReporterItemViewModel : BaseComposableModel() {
    var id = ""
    var avatar = ""
    var description = ""
    val stateText = mutableStateOf("")
    val focusStatus = mutableStateOf("")
    private val nameState = mutableStateOf("")
    val name: String get() = nameState.value

    fun setName(name: String) {
        nameState.value = name
    }

    /** Follows the reporter, or stops following one that is followed, on the server. */
    suspend fun toggleFocus() {
        val target = if (focusStatus.value == "0") "1" else "0"
        val response = XhnRmtApi.getService(XhnRmtKotlinApiInterface::class.java)
            .focusReporter(SharedPreferencesTools.getString("oauth_token"), id, target)
        if (response is NetworkResponse.Success) focusStatus.value = target
    }

    @Composable
    override fun Content() {
        ReportListItemComposable(this) { askReporter(id) }
    }
}
