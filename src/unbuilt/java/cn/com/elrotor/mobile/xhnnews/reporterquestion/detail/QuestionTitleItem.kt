/*
 * Shows the view model's title as one styled text inside a lazy list item. Its 13-unit bottom gap
 * matches the spacing below each question image.
 */
package cn.com.elrotor.mobile.xhnnews.reporterquestion.detail

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.modifierext.parseColor
import cn.com.elrotor.mobile.xhnnews.reporterquestion.viewmodel.QuestionDetailViewModel

class QuestionTitleItem(private val model: QuestionDetailViewModel) {
    @Composable
    fun LazyItemScope.renderQuestionTitle() {
        // A line spacing of 24 against a font size of 15 gives the title looser leading than
        // either header text.
        VocText(text = model.title,
            modifier = Modifier.padding(bottom = dimenDp(13)),
            textColor = parseColor("#FF131516"),
            fontSize = dimenSp(15),
            lineSpacing = dimenSp(24),
           )
    }
}
