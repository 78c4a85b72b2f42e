/*
 * Fetches one area's reporters in a single request and copies each into a ReporterItemViewModel,
 * filling its plain fields and the value holders stateText and focusStatus.
 */
package cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.list

import cn.com.elrotor.composebase.mvvm.model.IBaseModelListener
import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.network.xhn.XhnRmtApi
import cn.com.elrotor.mobile.xhnnews.api.xhnrmt.XhnRmtKotlinApiInterface
import cn.com.elrotor.mobile.xhnnews.reporterquestion.bean.ReporterListBean
import cn.com.elrotor.mobile.xhnnews.reporterquestion.viewmodel.ReporterItemViewModel

/**
 * The reporters of one area, all in one page, with whether the user follows each.
 */
class ReporterListModel(
    private var areaId: String,
    iBaseModelListener: IBaseModelListener<List<ReporterItemViewModel?>?>
) : MvvmBaseModel<ReporterListBean, List<ReporterItemViewModel?>?>(false, null, null, iBaseModelListener) {

    /**
     * Stores the new area only; the list reloads when load next runs.
     */
    fun changeAreaId(areaId: String) {
        this.areaId = areaId
    }

    override fun onSuccess(t: ReporterListBean, isFromCache: Boolean) {
        // Null fields become empty strings, so a row never sees null; focusStatus keeps the
        // server's text, where "1" means followed.
        val dataList = t.data?.list.orEmpty().map { item ->
            ReporterItemViewModel().apply {
                id = item.id ?: ""
                setName(item.name ?: "")
                avatar = item.avatar ?: ""
                description = item.description ?: ""
                stateText.value = item.stateText ?: ""
                focusStatus.value = item.focusStatus ?: ""
            }
        }
        // The mapped rows go out with the raw bean and the cache flag.
        notifyResultToListener(t, dataList, isFromCache)
    }

    override fun onFailure(e: ResponseThrowable) {
        loadFail(e.message)
    }

    override suspend fun load() {
        // The user's oauth token from shared preferences goes along with the area id.
        onResponse(
            XhnRmtApi.getService(XhnRmtKotlinApiInterface::class.java)
                .getAreaReporterList(areaId, SharedPreferencesTools.getString("oauth_token"))
        )
    }
}
