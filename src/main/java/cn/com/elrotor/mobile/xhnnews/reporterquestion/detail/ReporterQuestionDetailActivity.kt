/*
 * Shows one reporter-question detail as a Compose lazy list: the title, images that open a viewer
 * when tapped, an optional video, and then the comments in order. Reporter answers and user
 * follow-ups are drawn by different composables. Content reads QuestionDetailViewModel's
 * questionDetail state, redraws when it changes, and draws nothing while it is null. The video
 * composable stores the VideoPreview it hosts in videoPreview, so the activity's pause, resume and
 * destroy callbacks can reach the player. The reply button under the last reporter answer hands an
 * intent to SPIInstance.webH5, and image taps hand an intent to SPIInstance.imageViewer.
 */
package cn.com.elrotor.mobile.xhnnews.reporterquestion.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import cn.com.elrotor.composebase.composables.VocAndroidView
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.composables.VocTextWithAt
import cn.com.elrotor.composebase.dimen.adaptiveDp
import cn.com.elrotor.composebase.dimen.adaptiveSp
import cn.com.elrotor.composebase.modifierext.color
import cn.com.elrotor.composebase.modifierext.vocClickable
import cn.com.elrotor.composebase.mvvm.view.BaseComposeActivity
import cn.com.elrotor.mobile.common.beans.VideoPackage
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.reporterquestion.bean.QuestionDetailBean
import cn.com.elrotor.mobile.xhnnews.reporterquestion.submit.VideoPreview

import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel

import kotlinx.coroutines.launch

/**
 * The screen body comes from the Content override; the page title string is supplied through
 * getPageTitle.
 */
class ReporterQuestionDetailActivity: BaseComposeActivity() {

    /**
     * Assigned from the AndroidView update block in showQuestionVideo and null until a video has
     * been composed; the lifecycle overrides use safe calls, so they do nothing on questions
     * without a video.
     */
    var videoPreview: VideoPreview?=null

    override fun getPageTitle(): String ="问记者"

    /**
     * Nothing is built until viewModel is first read. A custom factory is needed because
     * QuestionDetailViewModel's constructor takes this activity as its argument.
     */
    private val viewModelLazy = lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            // The factory ignores modelClass and always builds a QuestionDetailViewModel; the cast
            // holds because get is only called with that class.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                QuestionDetailViewModel(this@ReporterQuestionDetailActivity) as T
        }).get(QuestionDetailViewModel::class.java)
    }

    /**
     * Every read goes through the lazy, so whichever comes first, Content or openImageViewer,
     * triggers creation.
     */
    private val viewModel: QuestionDetailViewModel get() = viewModelLazy.value

    @Composable
    override fun Content(){
        // Reading the state through the delegate makes Content recompose when a new detail
        // arrives; while it is null the let block is skipped and the screen stays empty.
        val questionDetail by viewModel.questionDetail
        questionDetail?.let { questionData ->
            LazyColumn(
                modifier = Modifier.padding(horizontal = 13.adaptiveDp)
            ) {
                item {
                    // A null title is shown as an empty string rather than skipping the item.
                    VocText(
                        text = questionData.title ?: "",
                        color = "#FF2F0A08".color,
                        fontSize = 16.adaptiveSp,
                        lineHeight = 22.adaptiveSp
                    )
                }
                // The index of the tapped image is handed to openImageViewer, which sends it as
                // "point" so the viewer can open at that image.
                items(questionData.imgs.size) { index ->
                    VocAsyncImage(
                        questionData.imgs[index],
                        modifier = Modifier
                            .fillMaxWidth()
                            .vocClickable { openImageViewer(index) }
                    )
                }
                // The video item is added only when the detail carries a video URL, so at most one
                // player is composed per question.
                questionData.video?.let { video ->
                    item { showQuestionVideo(video) }
                }
                // The reporter's answers and users' follow-ups, in order; the last answer offers
                // the reply button.
                val lastAnswer = questionData.comments.indexOfLast { comment -> comment.isReporterAnswer }
                items(questionData.comments.size) { index ->
                    val comment = questionData.comments[index]
                    // Example: for comments [answer, follow-up, answer, follow-up], lastAnswer is
                    // 2, so only the answer at index 2 gets the reply button. With no reporter
                    // answers lastAnswer is -1 and no row shows it.
                    if (comment.isReporterAnswer) showReporterAnswer(comment, index == lastAnswer) else showUserAnswer(comment)
                }
            }
        }

    }

    /**
     * Pauses the hosted player when the activity leaves the foreground; super is called first.
     */
    override fun onPause() {
        super.onPause();
        videoPreview?.pause();
    }

    /**
     * Resumes the player when the activity returns, if a video was composed.
     */
    override fun onResume() {
        super.onResume();
        videoPreview?.resume();
    }

    /**
     * Releases the player after the activity's own teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        videoPreview?.release();
    }

    /**
     * 点击相册进入图片浏览页面
     */
    fun openImageViewer(point: Int) {
        // Does nothing when the detail is null or has no images. Otherwise the list is copied into
        // an Array<String>, the form passed to putExtra under "imgs".
        viewModel.questionDetail.value?.imgs?.let {
            if (it.isNotEmpty()) {
                val imgs = Array<String>(viewModel.questionDetail.value!!.imgs.size) {
                    viewModel.questionDetail.value!!.imgs[it]
                }
                val intent = Intent().apply {
                    putExtra("point", point)
                    putExtra("imgs", imgs)
                    // The title may be null here, in which case the extra holds null.
                    putExtra("title", viewModel.questionDetail.value?.title)
                    // A fixed "from" value of 1 is sent with every viewer launch from this screen.
                    putExtra("from", 1)
                }
                // The intent carries no target class; it is passed to the image-viewer service,
                // which acts on it.
                SPIInstance.imageViewer.imageViewer(intent)
            }
        }

    }

    /**
     * Hosts a VideoPreview for the given URL inside a fixed 166-high box, with play and pause
     * driven by a remembered flag.
     */
    @Composable
    fun showQuestionVideo(url: String) {
        val videoViewModel = VideoViewModel()

        //点击播放按钮开始播放视频
        val playVideo  = remember {
            mutableStateOf(false)
        }

        videoViewModel.videoPackage = VideoPackage().also { it.video = VideoPackage.Video().also { it.url = url } }
        Box(
            modifier = Modifier
                .padding(bottom = 13.adaptiveDp)
                .fillMaxWidth()
                .height(166.adaptiveDp)
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
            ) {
                // factory builds the VideoPreview once per hosted view. update runs after creation
                // and again whenever playVideo, which it reads, changes.
                VocAndroidView(
                    factory = { context ->
                        VideoPreview(context, url)
                    },
                    modifier = Modifier
                        .fillMaxSize()
                        .vocClickable {
                            // Only flips the flag; the actual start or pause happens in update
                            // when the state change recomposes.
                            playVideo.value = !playVideo.value
                        },
                    update = {
                        videoPreview = it
                        // Each tap flips playVideo, which runs this block again: play, then pause.
                        if (playVideo.value) it.start() else it.pause()
                    }
                )
            }
        }
    }

    @Composable
    fun showReporterAnswer(comment: QuestionDetailBean.CommentData, showReply: Boolean) {
        Column(
            modifier = Modifier
                .padding(bottom = 13.adaptiveDp)
                .fillMaxWidth()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            "#FFFFFAF4".color,
                            "#FFFDF0E0".color
                        )
                    )
                )
                .padding(start = 13.adaptiveDp, top = 13.adaptiveDp, end = 13.adaptiveDp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ){
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {

                VocAsyncImage(
                    comment.reporterAvatar,
                    modifier = Modifier
                        .padding(end = 3.adaptiveDp)
                        .size(26.adaptiveDp)
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop
                )

                VocText(
                    text = comment.reporterName ?: "示例新闻记者",
                    modifier = Modifier.padding(end = 3.adaptiveDp),
                    color = "#FFB07846".color,
                    fontSize = 14.adaptiveSp,
                    lineHeight = 16.adaptiveSp
                )

                VocText(
                    text = "记者",
                    modifier = Modifier
                        .height(14.adaptiveDp)
                        .width(27.adaptiveDp)
                        .background(
                            Brush.linearGradient(
                                listOf(
                                    "#FFD6A470".color,
                                    "#FFDEB07E".color
                                )
                            ),
                            shape = RoundedCornerShape(2.adaptiveDp)
                        )
                        .wrapContentSize(Alignment.Center),
                    color = "#FFFFFFFF".color,
                    fontSize = 9.adaptiveSp,
                    lineHeight = 13.adaptiveSp
                )
                // The weighted spacer takes all leftover width, pushing the time to the row's
                // right edge.
                Spacer(modifier = Modifier.weight(1f))
                VocText(
                    text = comment.time ?: "",
                    color = "#FFA39C9B".color,
                    fontSize = 9.adaptiveSp,
                    fontFamily = null,
                    lineHeight = 13.adaptiveSp,
                )


            }

            // Null content shows as an empty string, so the text block and its top padding are
            // still laid out.
            VocText(
                text = comment.content ?: "",
                modifier = Modifier
                    .padding(top = 9.adaptiveDp)
                    .fillMaxWidth(),
                color = "#FF2F0A08".color,
                fontSize = 14.adaptiveSp,
                lineHeight = 20.adaptiveSp
            )
            // LocalContext and the coroutine scope are read only inside this branch, so they exist
            // only for the row given showReply = true.
            if (showReply) {
                val context = LocalContext.current
                val scope = rememberCoroutineScope()
                VocAsyncImage(
                    R.mipmap.ic_reporter_comment,
                    modifier = Modifier
                        .padding(top = 5.adaptiveDp, bottom = 9.adaptiveDp)
                        .width(57.adaptiveDp)
                        .height(22.adaptiveDp)
                        .align(Alignment.End)
                        .vocClickable {
                            // The launch runs in a scope tied to this composition; the intent is
                            // built and dispatched inside it.
                            scope.launch {
                                val bundle = Bundle()
                                bundle.putString("username", "")
                                bundle.putBoolean(
                                    "isRegister",
                                    false
                                ) //这个参数代表是否进入登录界面点击注册,false反之
                                bundle.putBoolean(
                                    "anonymous",
                                    true
                                )  //isAnonymous：true代表不进入登录界面,而是进入匿名界面，false表示是否显示跳过按钮
                                // The target activity is resolved by class name at runtime and the
                                // bundle is attached as extras before the intent goes to
                                // SPIInstance.webH5.toLesGo with the current context.
                                val login = Intent(context, Class.forName("cn.com.elrotor.mobile.xhnnews.xinhunan.ui.WebActivity"))
                                login.putExtras(bundle)
                                SPIInstance.webH5.toLesGo(context, login)
                            }
                        }
                )
            } else {
                // Without the button, this spacer supplies the bottom gap.
                Spacer(modifier = Modifier.height(13.adaptiveDp))
            }

        }
    }
    @Composable
    fun showReporterReply(comment: QuestionDetailBean.CommentData) {
        Box(
            modifier = Modifier
                .padding(top = 5.adaptiveDp)
                .fillMaxWidth()
                .background(color = "#FFFDF8F2".color, shape = RoundedCornerShape(2.adaptiveDp))
                .padding(horizontal = 13.adaptiveDp, vertical = 6.adaptiveDp)
        ) {
            VocText(
                text = "记者",
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .padding(top = 2.adaptiveDp)
                    .width(27.adaptiveDp)
                    .height(14.adaptiveDp)
                    .background(
                        Brush.linearGradient(
                            listOf(
                                "#FFD6A470".color,
                                "#FFDEB07E".color
                            )
                        ),
                        shape = RoundedCornerShape(2.adaptiveDp)
                    )
                    .wrapContentSize(Alignment.Center),
                color = Color.White,
                fontSize = 9.adaptiveSp,
                lineHeight = 14.adaptiveSp
            )
            // A null content shows as an empty string. The trailing space is part of the shown text.
            VocText(
                text = viewModel.reporterName + "：" + (comment.content ?: "") + " ",
                modifier = Modifier
                    .fillMaxWidth(),
                color = "#FF2F0A08".color,
                fontSize = 14.adaptiveSp,
                lineHeight = 20.adaptiveSp,
                style = TextStyle(
                    textIndent = TextIndent(firstLine = 32.adaptiveSp)
                )
            )

        }
    }

    @Composable
    fun showUserAnswer(comment: QuestionDetailBean.CommentData) {
        Row(
            modifier = Modifier
                .padding(bottom = 13.adaptiveDp)
                .fillMaxWidth()
                .padding(start = 13.adaptiveDp)
        ) {
            // The placeholder mipmap shows while the avatar loads or when the user has none.
            VocAsyncImage(
                modifier = Modifier.padding(end = 6.adaptiveDp)
                    .size(26.adaptiveDp)
                    .clip(CircleShape),
                model = comment.userAvatar,
                contentScale = ContentScale.Crop,
                placeholder = R.mipmap.ic_reporter_user_head
            )
            Column {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A null user name shows as an empty string; the following weighted spacer
                    // still pushes the time to the right.
                    VocText(
                        text = comment.userName ?: "",
                        modifier = Modifier.padding(end = 3.adaptiveDp),
                        fontSize = 11.adaptiveSp,
                        lineHeight = 14.adaptiveSp,
                        color = "#FF707071".color
                    )
                    Spacer(modifier = Modifier.weight(1f))
                    VocText(
                        text = comment.time ?: "",
                        color = "#FFA39C9B".color,
                        fontSize = 9.adaptiveSp,
                        fontFamily = null,
                        lineHeight = 13.adaptiveSp,
                    )
                }
                // "追问" is followed by "@name" in its own colour, then "：" and the content. A null
                // content again shows as an empty string.
                VocTextWithAt(
                    text = buildAnnotatedString {
                        append("追问")
                        withStyle(
                            style = SpanStyle(
                                color = "#FFAD7A4D".color,
                            )
                        ) {
                            // Only this span gets the accent colour; the text before and after it
                            // keeps the colour passed to VocTextWithAt.
                            append("@" + viewModel.reporterName)
                        }

                        append("：" + (comment.content ?: ""))
                    },
                    modifier = Modifier.padding(top = 9.adaptiveDp).fillMaxWidth(),
                    fontSize = 14.adaptiveSp,
                    lineHeight = 20.adaptiveSp,
                    color = "#FF2F0A08".color
                )
                // The reply is drawn inside this column, so it lines up under the text beside the
                // avatar rather than under the avatar.
                comment.reply?.let { showReporterReply(it) }
                // A 0.5 light-grey rule, 13 below the follow-up and any reply, closes each user
                // block.
                Spacer(modifier = Modifier
                    .padding(top = 13.adaptiveDp)
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background("#FFEDEDED".color))
            }
        }
    }
}
