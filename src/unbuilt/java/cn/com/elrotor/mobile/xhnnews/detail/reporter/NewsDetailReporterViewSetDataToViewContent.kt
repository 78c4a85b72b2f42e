/*
 * Renders an "Ask the reporter" card in Compose, taking its text and avatar from a
 * NewsDetailReporterViewModel. An instance is called like a composable function through invoke,
 * which hands off to renderReporterSection. The card is a fixed-height gradient column. It holds a
 * header row with a "More" link, then a row with an avatar, a nickname and a question. A reply tag
 * is added below only when replyStatus equals 1. Tap handlers come from reporterClickAction and
 * moreClickAction; both receive the model, and the "More" handler also receives the view.
 */
package cn.com.elrotor.mobile.xhnnews.detail.reporter

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dpOf
import cn.com.elrotor.composebase.dimen.spOf
import cn.com.elrotor.composebase.modifierext.colorOf
import cn.com.elrotor.composebase.modifierext.tapModifier
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.xhnnews.R
import coil.compose.AsyncImage

/**
 * Holds the model that supplies every displayed value and the view that is passed only to the
 * "More" tap action; both are fixed at construction.
 */
internal class NewsDetailReporterViewSetDataToViewContent(
    private val model: NewsDetailReporterViewModel,
    private val view: NewsDetailReporterView,
) {
    @Composable
    operator fun invoke() {
        renderReporterSection()
    }

    @Composable
    private fun renderReporterSection() {
        // The height is fixed at 143 units with 13 units of padding on every side, so the two-line
        // question and the optional reply tag must fit inside it. The background comes before the
        // padding in the chain, so the vertical gradient covers the whole card, padding included.
        Column(
            Modifier
                .fillMaxWidth()
                .height(143.dpOf())
                .background(
                    Brush.verticalGradient(
                        listOf(
                            "#FFFFFAF4".colorOf(),
                            "#FFFDF0E0".colorOf()
                        )
                    )
                )
                .padding(13.dpOf())
                .tapModifier(reporterClickAction(model))
        ) {
            Row(
                Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A small red dot marks the header; the null content description gives it no
                // accessibility label.
                AsyncImage(
                    R.mipmap.id_red_circle,
                    null,
                    Modifier.size(7.dpOf())
                )
                Spacer(Modifier.width(4.dpOf()))
                // Header title "Ask the reporter"; its color and weight come from Color.a() and
                // FontWeight.d().
                VocText(
                    text = "问记者",
                    color = Color.a(),
                    fontSize = 15.spOf(),
                    fontWeight = FontWeight.d(),
                    lineHeight = 19.spOf()
                )
                // This weighted spacer takes all remaining row width, which pushes "More" and its
                // arrow to the right edge.
                Spacer(Modifier.weight(1f))
                // "More" has its own tap modifier, separate from the one on the whole card, and
                // its action is built from both the view and the model.
                VocText(
                    text = "更多", Modifier.tapModifier(
                        moreClickAction(view, model)
                    ), color = "#FF545454".colorOf(), fontSize = 12.spOf(), lineHeight = 15.spOf()
                )
                AsyncImage(
                    R.mipmap.ic_news_reporter_arrow,
                    null,
                    Modifier.size(8.dpOf())
                )
            }
            Spacer(
                Modifier.height(13.dpOf())
            )
            Row {
                // The avatar is cropped to fill a 26-unit square and then clipped to a circle.
                VocAsyncImage(
                    model.avatar,
                    modifier = Modifier
                        .size(26.dpOf())
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop
                )
                Spacer(Modifier.width(9.dpOf()))
                Column {
                    VocText(
                        text = model.nickname,
                        color = "#FF5C5E61".colorOf(),
                        fontSize = 11.spOf(),
                        lineHeight = 14.spOf()
                    )
                    Spacer(Modifier.height(6.dpOf()))
                    // The question stops at two lines; longer text is cut off with an ellipsis.
                    VocText(
                        text = model.content,
                        color = "#FF131516".colorOf(),
                        fontSize = 14.spOf(),
                        lineHeight = 19.spOf(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                    // This 7-unit gap is added whether or not the reply tag follows.
                    Spacer(Modifier.height(7.dpOf()))
                    // 记者已回复时显示回复标签
                    if (model.replyStatus == 1) {
                        // The tag row is 259 by 26 units, with a white rounded background and a
                        // thin border. The border width is given in plain dp, not through dpOf
                        // like the other sizes.
                        Row(
                            modifier = Modifier
                                .width(259.dpOf())
                                .height(26.dpOf())
                                .background(
                                    "#FFFFFFFF".colorOf(),
                                    RoundedCornerShape(2.dpOf())
                                )
                                .border(
                                    0.5.dp,
                                    "#FFEECDA9".colorOf(),
                                    RoundedCornerShape(2.dpOf())
                                ),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // This is the "Reporter" badge. Width and height are set before the
                            // gradient background, so the gradient fills the 27 by 14 box.
                            // wrapContentSize then centers the text inside that box.
                            VocText(
                                text = "记者",
                                Modifier
                                    .width(27.dpOf())
                                    .height(14.dpOf())
                                    .background(
                                        Brush.linearGradient(
                                            listOf(
                                                "#FFD6A470".colorOf(),
                                                "#FFDFB180".colorOf()
                                            )
                                        ),
                                        RoundedCornerShape(2.dpOf())
                                    )
                                    .wrapContentSize(Alignment.Center),
                                color = "#FFFFFFFF".colorOf(),
                                fontSize = 9.spOf(),
                                lineHeight = 14.spOf()
                            )
                            Spacer(Modifier.width(3.dpOf()))
                            // Shows model.reporterName, followed after a 2-unit gap by "replied to
                            // this question" in a darker orange.
                            VocText(
                                text = model.reporterName,
                                color = "#FF131516".colorOf(),
                                fontSize = 11.spOf(),
                                lineHeight = 13.spOf()
                            )
                            Spacer(Modifier.width(2.dpOf()))
                            VocText(
                                text = "回复了该提问",
                                color = "#FF993700".colorOf(),
                                fontSize = 11.spOf(),
                                lineHeight = 13.spOf()
                            )
                        }
                    }
                }
            }
        }
    }
}
