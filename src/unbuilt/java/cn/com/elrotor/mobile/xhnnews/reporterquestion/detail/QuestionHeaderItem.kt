/*
 * Draws the question's author header inside a lazy list item. It is a row with a circular avatar
 * loaded from the view model's avatarUrl, followed by a column holding the name above the
 * subtitle. Every size goes through dimenDp or dimenSp and every colour through parseColor, so the
 * numbers here are arguments to those helpers.
 */
package cn.com.elrotor.mobile.xhnnews.reporterquestion.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale

import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.modifierext.parseColor
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.xhnnews.reporterquestion.viewmodel.QuestionDetailViewModel

class QuestionHeaderItem(private val model: QuestionDetailViewModel) {
    @Composable
    fun LazyItemScope.renderQuestionHeader() {
        Row(modifier = Modifier
            .padding(top = dimenDp(4), bottom = dimenDp(9))
            .fillMaxWidth()){
            // Padding comes before size and clip, so the 5-unit end gap sits outside the 30-unit
            // square and only the image itself is clipped to a circle after crop scaling.
            VocAsyncImage(
                modifier = Modifier
                    .padding(end = dimenDp(5))
                    .size(dimenDp(30))
                    .clip(CircleShape),
                url = model.avatarUrl,
                contentScale = ContentScale.Crop,)

            Column (
                modifier = Modifier,
                verticalArrangement = Arrangement.Center){

                VocText(text = model.name,
                    textColor = parseColor("#FF2D2B2B"),
                    fontSize = dimenSp(12),
                    lineSpacing = dimenSp(15),
                    )
                // The subtitle differs from the name line by a smaller font, a different colour
                // and an explicit null fontFamily.
                VocText(text = model.subtitle,
                    textColor = parseColor("#FF9EA4A9"),
                    fontSize = dimenSp(10),
                    fontFamily = null,
                    lineSpacing = dimenSp(14))
            }

        }
    }
}
