/*
 * Shows a detail model's title in grey text and passes taps to a TitleToggleAction built from the
 * caller's Boolean state. A true state removes the line limit, while false caps the title at two
 * lines with an ellipsis. animateContentSize smooths the height change.
 */
package cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.home

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow

import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.scaledDp
import cn.com.elrotor.composebase.modifierext.noRippleClickable
import cn.com.elrotor.mobile.xhnnews.reporterquestion.viewmodel.ReporterHomeDetailViewModel

class TitleTextContent(private val model: ReporterHomeDetailViewModel, private val state: MutableState<Boolean>) {
    @Composable
    fun titleText() {
        // remember has no key, so the click action keeps the state object it was first built with
        // across recompositions.
        VocText(
            model.title, modifier = Modifier
                .fillMaxWidth()
                .animateContentSize()
                .padding(4.scaledDp)
                .noRippleClickable(remember { TitleToggleAction(state) }),
            color = Color(0xFF818182),
            maxLines = if (state.value) Int.MAX_VALUE else 2,
            style = MaterialTheme.typography.bodyLarge, overflow = TextOverflow.Ellipsis,
        )
    }
}
