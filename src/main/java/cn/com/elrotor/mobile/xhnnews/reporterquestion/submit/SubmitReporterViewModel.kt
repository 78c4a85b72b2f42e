/*
 * Loads the question form's data when built, in separate coroutines on viewModelScope: the
 * question types, the held reporter's detail, and the reporters suggested for the news. Each
 * result fills Compose state that the screen reads. A failed or empty response leaves its list or
 * value as it was, and no error is shown. The picked and selected reporters are separate states,
 * and each is changed only through its setter.
 */
package cn.com.elrotor.mobile.xhnnews.reporterquestion.submit

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import cn.com.elrotor.composebase.network.kotlincoroutine.networkresponse.NetworkResponse
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.network.xhn.XhnRmtApi
import cn.com.elrotor.mobile.xhnnews.api.xhnrmt.XhnRmtKotlinApiInterface
import cn.com.elrotor.mobile.xhnnews.reporterquestion.bean.QuestionType
import cn.com.elrotor.mobile.xhnnews.reporterquestion.bean.ReporterListBean.ReporterListItem

/**
 * The question form's choices: the question types, the reporters suggested for the news
 * [newsId], the one tapped among them (selected), and the one picked on the reporter list or held
 * for this question (picked).
 */
class SubmitReporterViewModel(newsId: String) : ViewModel() {
    val questionType = mutableStateOf<QuestionType?>(null)
    val questionTypeList = mutableStateListOf<QuestionType>()
    val reporterList = mutableStateListOf<ReporterListItem>()
    private val pickedReporter = mutableStateOf<ReporterListItem?>(null)
    private val selectedReporter = mutableStateOf<ReporterListItem?>(null)
    /** True when the screen was opened to ask one reporter, held by the reporter service. */
    val hasPreSelectedReporter: Boolean
    /**
     * Exposes viewModelScope so that the screen can launch work that is cancelled along with this
     * view model.
     */
    val coroutineScope get() = viewModelScope

    init {
        val api = XhnRmtApi.getService(XhnRmtKotlinApiInterface::class.java)
        // In ReporterServiceImpl, takeHeldReporter returns the held id and clears it, so only the
        // first form built after askReporter sees it. An empty id means no reporter was held.
        val heldReporter = SPIInstance.reporterService.takeHeldReporter()
        hasPreSelectedReporter = heldReporter.isNotEmpty()
        viewModelScope.launch {
            (api.getQuestionTypes() as? NetworkResponse.Success)?.body?.data?.list?.let { questionTypeList.addAll(it) }
        }
        if (hasPreSelectedReporter) viewModelScope.launch {
            val response = api.getReporterDetail(heldReporter, SharedPreferencesTools.getString("oauth_token"))
            (response as? NetworkResponse.Success)?.body?.data?.let {
                // The detail is turned into a list item with a null last field and set as the
                // picked reporter, as if it had been picked on the list.
                setPickedReporter(ReporterListItem(it.id, it.name, it.avatar, it.description, null))
            }
        }
        // With an empty news id no request is made, and reporterList stays empty.
        if (newsId.isNotEmpty()) viewModelScope.launch {
            (api.getNewsReporterList(newsId) as? NetworkResponse.Success)?.body?.data?.list?.let { reporterList.addAll(it) }
        }
    }

    fun getPickedReporter() = pickedReporter.value

    fun setPickedReporter(reporter: ReporterListItem) {
        pickedReporter.value = reporter
    }

    fun getSelectedReporter() = selectedReporter.value

    fun selectReporter(reporter: ReporterListItem) {
        selectedReporter.value = reporter
    }
}
