/*
 * Loads one question once, at construction, and exposes it as Compose state for the detail screen.
 */
package cn.com.elrotor.mobile.xhnnews.reporterquestion.detail

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.com.elrotor.composebase.network.kotlincoroutine.networkresponse.NetworkResponse
import cn.com.elrotor.mobile.network.xhn.XhnRmtApi
import cn.com.elrotor.mobile.xhnnews.api.xhnrmt.XhnRmtKotlinApiInterface
import cn.com.elrotor.mobile.xhnnews.reporterquestion.bean.QuestionDetailBean
import kotlinx.coroutines.launch

/**
 * The question that the activity's extra "questionId" names, loaded from the server; null until
 * then.
 */
class QuestionDetailViewModel(activity: ReporterQuestionDetailActivity) : ViewModel() {
    val questionDetail = mutableStateOf<QuestionDetailBean?>(null)
    /**
     * Empty until the detail arrives, so the screen can read it at any time.
     */
    val reporterName: String get() = questionDetail.value?.reporterName ?: ""

    init {
        // A missing extra still sends a request, with an empty id.
        val id = activity.intent.getStringExtra("questionId") ?: ""
        viewModelScope.launch {
            val response = XhnRmtApi.getService(XhnRmtKotlinApiInterface::class.java).getQuestionDetail(id)
            // Any response other than Success sets null, the same as before loading, and no error
            // is exposed.
            questionDetail.value = (response as? NetworkResponse.Success)?.body?.data
        }
    }
}
