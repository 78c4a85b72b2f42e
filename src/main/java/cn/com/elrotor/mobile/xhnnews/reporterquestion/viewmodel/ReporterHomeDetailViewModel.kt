/*
 * Fetches the reporter's detail once, when the view model is built, using the stored oauth token.
 * The result goes into Compose state, and only this class can write the name, avatar and title.
 * focusState stays publicly writable, so the screen can flip it.
 */
package cn.com.elrotor.mobile.xhnnews.reporterquestion.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.com.elrotor.composebase.network.kotlincoroutine.networkresponse.NetworkResponse
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.network.xhn.XhnRmtApi
import cn.com.elrotor.mobile.xhnnews.api.xhnrmt.XhnRmtKotlinApiInterface
import kotlinx.coroutines.launch

/** The reporter that the reporter home page shows, loaded from the server. */
class ReporterHomeDetailViewModel(val reporterId: String) : ViewModel() {
    var avatarUrl by mutableStateOf("")
        private set
    var reporterName by mutableStateOf("")
        private set
    var title by mutableStateOf("")
        private set
    /** True while the user follows the reporter. */
    val focusState = mutableStateOf(false)

    init {
        viewModelScope.launch {
            val response = XhnRmtApi.getService(XhnRmtKotlinApiInterface::class.java)
                .getReporterDetail(reporterId, SharedPreferencesTools.getString("oauth_token"))
            // A response that is not a success, or has no data, ends the load. All fields then
            // keep their empty or false starting values.
            val detail = (response as? NetworkResponse.Success)?.body?.data ?: return@launch
            avatarUrl = detail.avatar ?: ""
            reporterName = detail.name ?: ""
            title = detail.title ?: ""
            // The follow state arrives as a string. Only exactly "1" counts as followed, so null
            // or "0" gives false.
            focusState.value = detail.focusStatus == "1"
        }
    }
}
