/*
 * List view model for questions of one type. It builds a QuestionListModel bound to that type,
 * with itself as the listener. changeType retypes that same model and then refreshes.
 */
package cn.com.elrotor.mobile.xhnnews.reporterquestion.question.mine

import cn.com.elrotor.composebase.mvvm.model.IBaseModelListener
import cn.com.elrotor.composebase.newslist.basenewslist.BaseNewsListViewModel
import cn.com.elrotor.mobile.xhnnews.reporterquestion.viewmodel.QuestionItemViewModel

class QuestionListViewModel(val type: String) : BaseNewsListViewModel(null) {

    override fun createModel(): QuestionListModel {
        return QuestionListModel(type, this as IBaseModelListener<List<QuestionItemViewModel?>?>)
    }

    override fun onInitialize() {

    }

    /**
     * 切换类型
     */
    fun changeType(type: String) {
        if (model != null) {
            (model as QuestionListModel).setType(type)
            // The model's type is set before refresh so that the reload requests the new type.
            refresh()
        }
    }
}
