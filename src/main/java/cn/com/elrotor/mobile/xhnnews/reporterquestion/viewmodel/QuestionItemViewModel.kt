/*
 * Draws one question row in Compose: its title, then a status line that gives the reply state and
 * the time. The whole row is clickable and opens the question's detail screen by the question's
 * id.
 */
package cn.com.elrotor.mobile.xhnnews.reporterquestion.viewmodel

import android.content.Intent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.modifierext.click
import cn.com.elrotor.composebase.modifierext.toColor
import cn.com.elrotor.mobile.xhnnews.reporterquestion.bean.QuestionItem
import cn.com.elrotor.mobile.xhnnews.reporterquestion.detail.ReporterQuestionDetailActivity

/** One question of a list; a tap opens its detail screen. */
class QuestionItemViewModel(val question: QuestionItem) : BaseComposableModel() {
    @Composable
    override fun Content() {
        val context = LocalContext.current
        // The click modifier comes before padding, so taps on the padding also open the detail.
        // The detail screen receives the id in the questionId extra.
        Column(Modifier.fillMaxWidth().click {
            context.startActivity(Intent(context, ReporterQuestionDetailActivity::class.java).putExtra("questionId", question.id))
        }.padding(horizontal = dimenDp(13), vertical = dimenDp(9))) {
            VocText(question.title ?: "", color = "#FF131516".toColor(), fontSize = dimenSp(14))
            // When replyStatus is 1, the reporter's name comes before the replied label. Any other
            // value, including null, shows the awaiting-reply label. A null name or time becomes
            // empty text. For example, status 0 with a null time gives the awaiting label followed
            // by two spaces.
            VocText(
                (if (question.replyStatus == 1) "${question.reporterName ?: ""} 已回复" else "待回复") + "  " + (question.time ?: ""),
                color = "#FF9DA0A2".toColor(),
                fontSize = dimenSp(10)
            )
        }
    }
}
