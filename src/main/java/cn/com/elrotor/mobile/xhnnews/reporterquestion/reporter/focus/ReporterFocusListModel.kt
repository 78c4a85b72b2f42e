/*
 * Loads the user's followed-reporter list and turns it into item view models for a listener. load
 * fetches through the XhnRmt service using the app id and the stored oauth_token. It then routes
 * each NetworkResponse kind either to loadFail or to onSuccess. onSuccess maps every list entry
 * into a ReporterItemViewModel and passes the raw bean and the mapped list to
 * notifyResultToListener, marked as not from cache.
 */
package cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.focus

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.mvvm.model.IBaseModelListener
import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.network.kotlincoroutine.networkresponse.NetworkResponse
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.network.xhn.XhnRmtApi
import cn.com.elrotor.mobile.xhnnews.api.xhnrmt.XhnRmtKotlinApiInterface
import cn.com.elrotor.mobile.xhnnews.reporterquestion.bean.ReporterListBean
import cn.com.elrotor.mobile.xhnnews.reporterquestion.viewmodel.ReporterItemViewModel

/**
 * 已关注的记者列表接口
 */
class ReporterFocusListModel(
    iBaseModelListener: IBaseModelListener<List<ReporterItemViewModel>>
) : MvvmBaseModel<ReporterListBean, List<ReporterItemViewModel>>(
    true,
    "",
    null,
    iBaseModelListener = iBaseModelListener
) {

    override fun onSuccess(
        t: ReporterListBean,
        isFromCache: Boolean
    ) {
        // Starts empty so that a missing data or list still notifies the listener, with an empty
        // result, rather than skipping it.
        val dataList = arrayListOf<ReporterItemViewModel>()
        t.data?.let { reporterListBeanData ->
            reporterListBeanData.list?.forEach { reportFocusListItemBean ->
                val viewModel = ReporterItemViewModel()

                // Missing fields become empty strings, so each field set here on the item view
                // model is non-null.
                viewModel.id = reportFocusListItemBean.id ?: ""
                viewModel.setName(reportFocusListItemBean.name ?: "")

                viewModel.avatar = reportFocusListItemBean.avatar ?: ""
                viewModel.description = reportFocusListItemBean.description ?: ""
                viewModel.stateText.value = reportFocusListItemBean.stateText ?: ""
                dataList.add(viewModel)
            }
        }
        notifyResultToListener(
            t,
            dataList,
            isFromCache
        )
    }

    override fun onFailure(e: ResponseThrowable) {
        loadFail(e.message)
    }

    override suspend fun load() {
        val api = XhnRmtApi.getService(XhnRmtKotlinApiInterface::class.java)

        val response = api.getFocusReporterList(
            ComposeBaseApplication
                .instance!!
                .getAppId(),
            SharedPreferencesTools.getString("oauth_token")
        )

        when (response) { // 判断网络请求类型
            is NetworkResponse.ApiError -> {
                // For API errors, the string form of the error body is reported as the failure
                // message.
                loadFail(response.body.toString())
            }
            is NetworkResponse.NetworkError -> {
                loadFail(response.error.message)
            }
            is NetworkResponse.Success -> {
                onSuccess(response.body, false)
            }
            is NetworkResponse.UnknownError -> {
                loadFail(response.error.message)
            }
            else -> {}
        }
    }
}
