/*
 * Renders every URL in the view model's images list as a full-width, fixed-height picture inside
 * one lazy list item. Each picture gets an ImageClickAction that calls the activity's
 * openImageViewer with that picture's position.
 */
package cn.com.elrotor.mobile.xhnnews.reporterquestion.detail

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.modifierext.clickClamp
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.xhnnews.reporterquestion.viewmodel.QuestionDetailViewModel

class QuestionImageListItem (private val model: QuestionDetailViewModel,private  val activity: ReporterQuestionDetailActivity) {
    @Composable
    fun LazyItemScope.renderImageList() {
        // The loop runs over indices rather than elements so that each ImageClickAction can carry
        // its position. With an empty list, it emits nothing.
        for (index in 0 until model.images.size) {
            VocAsyncImage(modifier = Modifier
                .padding(bottom = dimenDp(13))
                .fillMaxWidth()
                .height(dimenDp(166))
                .clickClamp(ImageClickAction(activity, index=index)),
                url = model.images[index],
            )
        }
    }
}
