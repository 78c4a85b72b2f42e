/*
 * Renders one reporter row: a round avatar with a follow badge laid over it, then the name and a
 * one-line description, then an action button at the end. Taps lead to three different outcomes. A
 * tap on the row or the avatar opens the reporter page for `item.id`. A tap on the badge toggles
 * follow state through the item view model. A tap on the action button is passed to the caller's
 * `onClick`.
 */
package cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.list

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.modifierext.hexColor
import cn.com.elrotor.composebase.modifierext.simpleClickable
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.reporterquestion.viewmodel.ReporterItemViewModel
import kotlinx.coroutines.launch

@Composable
fun ReportListItemComposable(item: ReporterItemViewModel, type: Int = 1, onClick: () -> Unit) {
    // The scope is tied to this composition, so a follow toggle still in flight is cancelled when
    // the row leaves the composition.
    val scope = rememberCoroutineScope()
    // The whole column is clickable and opens the same reporter page as the avatar does, so a tap
    // anywhere outside the badge and button leads there.
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = dimenDp(13))
        .simpleClickable(
            onClick = {
                SPIInstance.reporterService.openReporterPage(item.id)
            }
        )) {
        Row (
            modifier = Modifier
                .padding(top = dimenDp(13))
                .fillMaxWidth(), verticalAlignment = Alignment.CenterVertically){
            // The avatar and badge share one 43-unit box, so the badge can be aligned against the
            // avatar's bounds rather than the row's.
            Box(
                modifier = Modifier
                    .size(dimenDp(43))
            ) {
                VocAsyncImage(item.avatar,
                    modifier= Modifier
                        .size(dimenDp(43))
                        .clip(CircleShape)
                        .simpleClickable {
                            SPIInstance.reporterService.openReporterPage(item.id)
                        },
                    contentScale= ContentScale.Crop,
                    placeholder = R.mipmap.pc_default_head,
                    crossfade = true)
                // Follow / unfollow badge over the avatar
                VocAsyncImage(
                    if(item.focusStatus.value == "0") R.mipmap.ic_reporter_focus_off else R.mipmap.ic_reporter_focus_on,
                    modifier = Modifier
                        .width(dimenDp(34))
                        .height(dimenDp(12))
                        .align(Alignment.BottomCenter)
                        .simpleClickable {
                            // `toggleFocus` is run inside a coroutine here, so it is not blocking
                            // the click handler.
                            scope.launch {
                                item.toggleFocus()
                            }
                        }
                )
            }
            Spacer(modifier =Modifier.width(dimenDp(4)) )
            // Weight 1 gives this column all the width left over, which pushes the action button
            // to the row's end edge.
            Column(modifier = Modifier.weight(1f)) {
                VocText(
                    item.name,
                    color = "#FF131516".hexColor,
                    fontSize = dimenSp(15),
                    lineHeight = dimenSp(19)
                )
                Spacer(modifier = Modifier.height(dimenDp(5)))
                // The description is cut to a single line with an ellipsis, so every row keeps the
                // same height.
                VocText(
                    item.description,
                    color = "#FF9DA0A2".hexColor,
                    fontSize = dimenSp(10),
                    lineHeight = dimenSp(13),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            // Type 0 shows a "select" button, otherwise an "ask" button
            VocText(
                if (type == 0) "选择" else "向TA提问",
                modifier = Modifier
                    .padding(start = dimenDp(13))
                    .width(if (type == 0) dimenDp(44) else dimenDp(60))
                    .height(dimenDp(23))
                    .border(0.5.dp, "#FFCB7525".hexColor, RoundedCornerShape(dimenDp(2)))
                    .wrapContentSize(Alignment.Center)
                    .simpleClickable(
                        onClick = { onClick() }
                    ),
                color = "#FFCB7525".hexColor,
                fontSize = dimenSp(10),
                lineHeight = dimenSp(13)
            )
        }
    }
}
