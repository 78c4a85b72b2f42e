/*
 * Draws a reporter home page's action bar as one row inside a padded 41dp box: a back icon, the
 * reporter's circular avatar and name from the view model, a follow toggle and a share icon pushed
 * to the far end. Taps on the back icon and the follow toggle go to handlers built from the
 * activity. The follow tap goes through MyBodyActionBarFocusClick, which passes the view model on
 * to activity.focusReporter. The follow icon is picked from focusState.value each time the row is
 * composed.
 */
package cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.home

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.border
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.adaptiveDp
import cn.com.elrotor.composebase.dimen.adaptiveSp
import cn.com.elrotor.composebase.modifierext.composeClickable
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.reporterquestion.viewmodel.ReporterHomeDetailViewModel

/**
 * Holds the view model that supplies avatar, name and follow state, and the activity that receives
 * the click actions; it keeps no state of its own.
 */
class MyBodyActionBarContent(
    private val model: ReporterHomeDetailViewModel,
    private val activity: ReporterHomePageActivityCompose
) {
    /**
     * Declared as an extension on AnimatedVisibilityScope, so it can only be called from inside
     * AnimatedVisibility content.
     */
    @Composable
    fun AnimatedVisibilityScope.renderContent() {
        // The 13dp side padding insets the whole bar; the Row uses the same 41dp height, so it
        // fills the box.
        Box(
            modifier = Modifier
                .height(adaptiveDp(41))
                .padding(start = adaptiveDp(13), end = adaptiveDp(13)),
            contentAlignment = Alignment.TopCenter
        )
        {
            Row(
                modifier = Modifier
                    .height(adaptiveDp(41))
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // ContentScale.Inside shrinks the back icon to fit 23dp if it is larger but never
                // enlarges it; the click handler is rebuilt from the activity on every
                // composition.
                Image(
                    modifier = Modifier
                        .height(adaptiveDp(23))
                        .width(adaptiveDp(23))
                        .align(Alignment.CenterVertically)
                        .clickable(
                            onClick = myBodyActionBarBackClick(
                                activity
                            )
                        ),
                    painter = painterResource(id = R.mipmap.icon_back),
                    contentDescription = "back_btn",
                    contentScale = ContentScale.Inside
                )
                // Clip comes before border, so the 21dp avatar is cut to a circle and the 2dp
                // white ring is drawn on that same circle outline.
                VocAsyncImage(
                    model = model.avatarUrl,
                    modifier = Modifier
                        .size(adaptiveDp(21))
                        .align(Alignment.CenterVertically)
                        .clip(CircleShape)
                        .border(2.dp, Color(0xFFFFFFFF), CircleShape),
                    placeholder = R.mipmap.pc_default_head,
                    crossfade = true
                )
                VocText(
                    text = model.reporterName,
                    modifier = Modifier.padding(
                        start = adaptiveDp(10),
                        end = adaptiveDp(5)
                    ),
                    fontSize = adaptiveSp(14),
                    fontWeight = FontWeight.Medium,
                    color = Color(0xFF2D2B2B)
                )
                // True in focusState.value selects the on icon, false the off icon.
                VocAsyncImage(
                    model = model.focusState.let { focus ->
                        if (focus.value) R.mipmap.ic_reporter_focus_on else R.mipmap.ic_reporter_focus_off
                    },
                    modifier = Modifier
                        .size(width = adaptiveDp(44), height = adaptiveDp(17))
                        .align(Alignment.CenterVertically)
                        .composeClickable(
                            MyBodyActionBarFocusClick(
                                activity,
                                model
                            )
                        )
                )
                // The weighted spacer takes whatever width is left and pushes the share icon to
                // the right edge; the fixed 8dp spacer is measured first, so a gap remains even
                // when a long name leaves no width for the weighted one.
                Spacer(modifier = Modifier.weight(1.0f))
                Spacer(modifier = Modifier.width(adaptiveDp(8)))
                VocAsyncImage(
                    model = R.mipmap.icon_share,
                    modifier = Modifier
                        .size(adaptiveDp(23))
                        .align(Alignment.CenterVertically),
                )
            }
        }
    }
}
