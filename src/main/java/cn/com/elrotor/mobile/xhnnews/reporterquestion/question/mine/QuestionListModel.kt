/*
 * Fetches pages of the user's questions and turns each into a QuestionItemViewModel. load sends
 * the current type and pageNumber to the server, and the result comes back either as a list of row
 * view models or as a failure message.
 */
package cn.com.elrotor.mobile.xhnnews.reporterquestion.question.mine

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.mvvm.model.IBaseModelListener
import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.mobile.network.xhn.XhnRmtApi
import cn.com.elrotor.mobile.xhnnews.api.xhnrmt.XhnRmtKotlinApiInterface
import cn.com.elrotor.mobile.xhnnews.reporterquestion.bean.ListData
import cn.com.elrotor.mobile.xhnnews.reporterquestion.bean.QuestionItem
import cn.com.elrotor.mobile.xhnnews.reporterquestion.bean.ResultBean
import cn.com.elrotor.mobile.xhnnews.reporterquestion.viewmodel.QuestionItemViewModel

/**
 * The user's own questions, newest first, a page at a time. [type] "0" lists all, "1" the answered
 * ones, "2" those that wait for an answer.
 */
class QuestionListModel(
    private var type: String,
    iBaseModelListener: IBaseModelListener<List<QuestionItemViewModel?>?>
) : MvvmBaseModel<ResultBean<ListData<QuestionItem>>, List<QuestionItemViewModel?>?>(true, null, null, iBaseModelListener) {

    /**
     * Only stores the filter; the list changes when the next load runs.
     */
    fun setType(type: String) {
        this.type = type
    }

    override fun onSuccess(t: ResultBean<ListData<QuestionItem>>, isFromCache: Boolean) {
        // A null data or list yields an empty page, not a failure; the raw result goes along with
        // the mapped rows.
        notifyResultToListener(t, t.data?.list.orEmpty().map { QuestionItemViewModel(it) }, isFromCache)
    }

    override fun onFailure(e: ResponseThrowable) {
        loadFail(e.message)
    }

    /**
     * Needs ComposeBaseApplication.instance to be set, since the !! throws otherwise; the ioa id
     * names the asker and pageNumber comes from the base model.
     */
    override suspend fun load() {
        onResponse(
            XhnRmtApi.getService(XhnRmtKotlinApiInterface::class.java)
                .getMineQuestionList(ComposeBaseApplication.instance!!.getIoaId(), type, pageNumber)
        )
    }
}
