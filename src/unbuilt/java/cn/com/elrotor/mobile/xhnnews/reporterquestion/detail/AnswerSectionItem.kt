/*
 * Renders the answer section of a lazy list item by passing the view model's video to the
 * activity's showQuestionVideo.
 */
package cn.com.elrotor.mobile.xhnnews.reporterquestion.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import cn.com.elrotor.mobile.xhnnews.reporterquestion.viewmodel.QuestionDetailViewModel

class AnswerSectionItem(private val activity: ReporterQuestionDetailActivity,private val model: QuestionDetailViewModel) {
    @Composable
    fun LazyItemScope.renderAnswerSection() {
        activity.showQuestionVideo(model.video)
    }
}
