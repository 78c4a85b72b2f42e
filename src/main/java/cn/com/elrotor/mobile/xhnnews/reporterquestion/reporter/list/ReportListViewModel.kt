/*
 * Backs the reporter list for one area by building a `ReporterListModel` scoped to `areaId`, and
 * lets the area be switched later, which reloads the list.
 */
package cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.list

import cn.com.elrotor.composebase.mvvm.model.IBaseModelListener
import cn.com.elrotor.composebase.newslist.basenewslist.BaseNewsListViewModel
import cn.com.elrotor.mobile.xhnnews.reporterquestion.viewmodel.ReporterItemViewModel

class ReportListViewModel(val areaId: String) : BaseNewsListViewModel(null) {
    /**
     * The view model passes itself, cast to the model listener type, so the model can report
     * loaded item lists back to it.
     */
    override fun createModel(): ReporterListModel {
        return ReporterListModel(
            areaId,
            this as IBaseModelListener<List<ReporterItemViewModel?>?>
        )
    }

    override fun loadMore() {
        TODO("Not yet implemented")
    }

    /**
     * Null or empty ids are ignored, as are calls made before the model exists.
     */
    fun updateAreaId(areaId: String?){
        if (model != null && !areaId.isNullOrEmpty()){
            (model as ReporterListModel).changeAreaId(areaId)
            refresh()
        }
    }

}
