/*
 * Runs the screen where a user writes a question for reporters, attaches images or a video, picks
 * a question type and reporters, and submits it. Compose state lives in activity fields and in a
 * lazily built SubmitReporterViewModel, and both sides are read by the composables and by the
 * submit path. Pressing submit first checks the text and the type, then either posts straight away
 * or uploads the media and posts from the upload's success callback. A reporter chosen on another
 * screen comes back through an RxBus event, and that event replaces the suggested reporter list
 * with a single picked reporter.
 */
package cn.com.elrotor.mobile.xhnnews.reporterquestion.submit

import android.os.Build
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.modifierext.click
import cn.com.elrotor.composebase.modifierext.toColor
import cn.com.elrotor.composebase.mvvm.view.BaseComposeActivity
import cn.com.elrotor.composebase.network.kotlincoroutine.networkresponse.NetworkResponse
import cn.com.elrotor.composebase.qiniuupload.MultiFileUploadWithPopupView
import cn.com.elrotor.composebase.qiniuupload.UploadCallback
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.composebase.rxbus.Subscribe
import cn.com.elrotor.composebase.theme.appFontFamily
import cn.com.elrotor.composebase.utils.GsonUtils
import cn.com.elrotor.mobile.common.permission.DeclarationPermissionManager
import cn.com.elrotor.mobile.common.rxbusevent.reporter.SelectReporterEvent
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.network.xhn.XhnRmtApi
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.aichat.CustomEdit
import cn.com.elrotor.mobile.xhnnews.api.xhnrmt.XhnRmtKotlinApiInterface
import cn.com.elrotor.mobile.xhnnews.reporterquestion.bean.ReporterListBean
import cn.com.elrotor.mobile.xhnnews.reporterquestion.question.mine.MineQuestionActivity
import cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.select.SelectReporterActivity
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity

/**
 * The activity owns the form state, and the view model owns the question types and the reporter
 * lists, so a submission reads from both.
 */
class ReporterQuestionSubmitActivity : BaseComposeActivity() {

    /**
     * Only onReporterSelected sets this to true. Once it is true, getSelectedReporterIds sends an
     * empty reporter_ids, because the picked reporter goes out through reporter_id instead.
     */
    private var hasSelectedReporter = false
    /**
     * Stays empty until viewModel is first touched. onReporterSelected can also clear it later,
     * which removes news_id from the submission.
     */
    private var newsId = ""

    /**
     * The back icon closes the screen, and the right-hand link opens the reporter picker with a
     * "type" extra of 1. The tile inside the form opens the same picker with no extras.
     */
    @Composable
    override fun ActionBar() {
        // The title and the link are placed on the outer Box rather than inside the Row, so the
        // title stays centred whatever width the back icon takes.
        Box(
            Modifier
                .height(dimenDp(41))
                .padding(start = dimenDp(13), end = dimenDp(13))
        ) {
            Row(
                modifier = Modifier
                    .height(dimenDp(41))
                    .fillMaxWidth(), verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.mipmap.icon_back),
                    contentDescription = "back_btn",
                    modifier = Modifier
                        .height(dimenDp(23))
                        .width(dimenDp(23))
                        .align(Alignment.CenterVertically)
                        .clickable { finish() },
                    contentScale = ContentScale.Inside
                )
            }
            VocText(
                modifier = Modifier.align(Alignment.Center),
                text = "问记者",
                color = Color.Black,
                fontSize = dimenSp(15),
                textAlign = TextAlign.Center
            )
            VocText(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .click {
                        startActivity<SelectReporterActivity>("type" to 1)
                    },
                text = "全部记者",
                color = "#AE6119".toColor(),
                fontSize = dimenSp(12),
                textAlign = TextAlign.Center
            )
        }
    }
    /**
     * These are snapshot lists, so paths that the picker callbacks append trigger recomposition,
     * and the preview grid then replaces the add tile.
     */
    private val videoPaths = SnapshotStateList<String>()
    private val imagePaths = SnapshotStateList<String>()
    /**
     * Held as Compose state so the editor recomposes on every keystroke. submit and submitQuestion
     * read the current value from here.
     */
    private val questionContent = mutableStateOf("")
    /**
     * Filled only by a successful upload, as a JSON array of the uploaded image URLs. It stays
     * empty when there are no images, so image_list is sent empty.
     */
    private var uploadedImages = ""
    /**
     * Holds only the first uploaded video URL, not a list, even though the field is sent as
     * video_list.
     */
    private var uploadedVideo = ""

    /**
     * Reading the intent extra happens inside this lazy block, so newsId stays empty until
     * viewModel is first accessed. The factory hands that value to SubmitReporterViewModel, and
     * submitQuestion later sends the field as news_id.
     */
    private val viewModel by lazy {
        newsId = intent.getStringExtra("newsId") ?: ""
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return SubmitReporterViewModel(newsId) as T
            }
        })[SubmitReporterViewModel::class.java]
    }

    /**
     * The sheet state is created here and passed to two composables. The type row shows the sheet
     * with it, and the dialog hides the sheet with it.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun Content() {
        // The whole form scrolls vertically, so any lazy child placed inside it needs a bounded
        // height, as FileListPreviewComposable provides.
        val scrollState = rememberScrollState()
        val modalBottomSheetState = rememberModalBottomSheetState()
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = dimenDp(13))
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            QuestionEditComposable()
            SelectImageComposable()
            SelectVideoComposable()
            SelectQuestionTypeComposable(modalBottomSheetState)
            SelectReporterComposable()
            // The ColumnScope is passed in so the button can call align(CenterHorizontally), which
            // exists only inside a Column scope.
            SubmitButtonComposable(this)
        }
        // Placed outside the scrolling Column so that the modal sheet is not part of the scrolled
        // content.
        SelectQuestionDialogComposable(modalBottomSheetState)
    }

    /**
     * Tapping the 95 dp add tile starts the permission request and the gallery flow for the
     * matching media kind.
     */
    @Composable
    fun AddFileComposable(isSelectVideo: Boolean) {
        VocAsyncImage(
            model = R.mipmap.ic_reporter_add,
            modifier = Modifier
                .size(dimenDp(95))
                .click { selectFile(isSelectVideo) },
        )
    }

    /**
     * The gallery opens only inside the grant callback of DeclarationPermissionManager, so nothing
     * is picked until the requested permission is granted.
     */
    private fun selectFile(isSelectVideo: Boolean = false) {
        val permission = when {
            isSelectVideo -> {
                // 选择视频需要读取视频权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Android 13以上使用细粒度权限
                    android.Manifest.permission.READ_MEDIA_VIDEO
                } else {
                    // Android 13以下使用存储权限
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                }
            }
            else -> {
                // 选择图片需要读取图片权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Android 13以上使用细粒度权限
                    android.Manifest.permission.READ_MEDIA_IMAGES
                } else {
                    // Android 13以下使用存储权限
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                }
            }
        }
        DeclarationPermissionManager.requestPermissions(
            this,
            "reporter_question",
            listOf(permission),
            {
                // The gallery is filtered to videos or to images, and the result goes to the
                // callback that fills the matching path list.
                PictureSelector.create(this)
                    .openGallery(if (isSelectVideo) SelectMimeType.ofVideo() else SelectMimeType.ofImage())
                    .setImageEngine(CoilImageEngine)
                    .forResult(if (isSelectVideo) videoCallback else imageCallback)
            }
        )
    }

    /**
     * Forwards the id to the reporter service, using an empty string when no id is passed.
     */
    private fun holdReporter(reporterId: String = "") {
        SPIInstance.reporterService.holdReporter(reporterId)
    }

    /**
     * Each result adds its realPath to the list rather than replacing what is there. A cancel
     * leaves the list unchanged.
     */
    private val videoCallback = object : OnResultCallbackListener<LocalMedia> {
        override fun onResult(result: ArrayList<LocalMedia?>?) {
            result?.forEach {
                videoPaths.add(it!!.realPath)
            }
        }
        override fun onCancel() {

        }

    }
    /**
     * Works like videoCallback but fills imagePaths, which SelectImageComposable watches.
     */
    private val imageCallback = object : OnResultCallbackListener<LocalMedia> {
        override fun onResult(result: ArrayList<LocalMedia?>?) {
            result?.forEach {
                imagePaths.add(it!!.realPath)
            }
        }

        override fun onCancel() {

        }
    }

    /**
     * The grid height is fixed at the number of three-wide rows times 100. For example, 4 items
     * give (4+2)/3 = 2 rows, so 200. This bounded height is needed because a lazy grid cannot take
     * unbounded height inside the vertically scrolling parent.
     */
    @Composable
    fun FileListPreviewComposable(dataList: SnapshotStateList<String>, isSelectVideo: Boolean = false) {
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier.height(dimenDp(((dataList.size + 2) / 3) * 100)),
            verticalArrangement = Arrangement.spacedBy(dimenDp(5)),
            horizontalArrangement = Arrangement.spacedBy(dimenDp(5))
        ) {
            // Each cell loads its image from the stored local path, cropped to a 95 dp square.
            items(dataList.size) { index ->
                VocAsyncImage(
                    model = dataList[index],
                    modifier = Modifier.size(dimenDp(95)),
                    contentScale = ContentScale.Crop
                )
            }
        }
    }

    /**
     * A multi-line editor bound to questionContent, followed by a grey divider bar that separates
     * it from the media sections.
     */
    @Composable
    fun QuestionEditComposable() {
        CustomEdit(
            value = questionContent.value,
            onValueChange = { questionContent.value = it },
            modifier = Modifier
                .padding(top = dimenDp(5))
                .fillMaxWidth()
                .heightIn(min = dimenDp(140)),
            placeholder = "请详细描述您的问题",
            singleLine = false,
            textStyle = TextStyle(
                fontSize = dimenSp(13),
                fontFamily = appFontFamily(),
                lineHeight = dimenSp(15)
            ),
            verticalAlignment = Alignment.Top,
            autoFocus = false
        )
        Spacer(
            modifier = Modifier
                .padding(top = dimenDp(4), bottom = dimenDp(17))
                .fillMaxWidth()
                .height(dimenDp(4))
                .background("#FFF6F6F6".toColor())
        )
    }

    @Composable
    fun SelectImageComposable() {
        Text(
            modifier = Modifier.padding(bottom = dimenDp(7)),
            text = "图片",
            color = "#131516".toColor(),
            fontSize = dimenSp(13),
            lineHeight = dimenSp(16)
        )
        // The add tile is shown only while the list is empty. After the first pick, the preview
        // takes its place.
        if (imagePaths.isNotEmpty()) {
            FileListPreviewComposable(imagePaths)
        } else {
            AddFileComposable(false)
        }
    }

    @Composable
    fun SelectVideoComposable() {
        Text(
            modifier = Modifier.padding(top = dimenDp(17), bottom = dimenDp(7)),
            text = "视频",
            color = "#131516".toColor(),
            fontSize = dimenSp(13),
            lineHeight = dimenSp(16)
        )
        // Same switch as the image section, but driven by videoPaths.
        if (videoPaths.isNotEmpty()) {
            FileListPreviewComposable(videoPaths, true)
        } else {
            AddFileComposable(true)
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun SelectQuestionTypeComposable(sheetState: SheetState) {
        val scope = rememberCoroutineScope()
        Row(
            modifier = Modifier
                .padding(vertical = dimenDp(17))
                .fillMaxWidth()
                .click { scope.launch { sheetState.show() } },
            verticalAlignment = Alignment.CenterVertically
        ) {
            VocText(
                text = "提问类型",
                modifier = Modifier.weight(1f),
                color = "#FF131516".toColor(),
                fontSize = dimenSp(13),
                lineHeight = dimenSp(16)
            )
            // Reads viewModel.questionType, so after a pick in the sheet this text recomposes to
            // the new name.
            VocText(
                text = viewModel.questionType.value?.name ?: "",
                color = "#FF131516".toColor(),
                fontSize = dimenSp(13),
                lineHeight = dimenSp(16)
            )
            VocAsyncImage(
                model = R.mipmap.ic_reporter_arrow,
                modifier = Modifier
                    .padding(start = dimenDp(4))
                    .width(dimenDp(6))
                    .height(dimenDp(10))
            )
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun SelectQuestionDialogComposable(sheetState: SheetState) {
        val scope = rememberCoroutineScope()
        // The sheet is composed only while the state reports it as visible, so show() from the
        // type row is what brings it in.
        if (sheetState.isVisible) {
            ModalBottomSheet(
                onDismissRequest = { scope.launch { sheetState.hide() } },
                sheetState = sheetState
            ) {
                LazyColumn(modifier = Modifier.padding(horizontal = dimenDp(13))) {
                    // Builds one row per entry in the view model's questionTypeList. A null name
                    // shows as blank.
                    items(viewModel.questionTypeList.size) { index ->
                        val type = viewModel.questionTypeList[index]
                        VocText(
                            text = type.name ?: "",
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = dimenDp(13))
                                .click {
                                    // The type is stored before the sheet is hidden. submit reads
                                    // this value to validate the form, and submitQuestion reads it
                                    // to get channel_id.
                                    viewModel.questionType.value = type
                                    scope.launch { sheetState.hide() }
                                },
                            fontSize = dimenSp(13)
                        )
                    }
                }
            }
        }
    }

    /**
     * A tile that opens the reporter picker. Its icon switches to the re-select image once a
     * picked reporter exists.
     */
    @Composable
    fun SelectReporterItemComposable() {
        Box(
            modifier = Modifier
                .width(dimenDp(88))
                .height(dimenDp(114))
                .clip(RoundedCornerShape(dimenDp(3)))
                .background("#F7F8F9".toColor())
                .border(0.5.dp, "#E0E3E6".toColor(), RoundedCornerShape(dimenDp(3)))
                .click {
                    startActivity<SelectReporterActivity>()
                }

        ) {
            VocAsyncImage(
                modifier = Modifier
                    .width(dimenDp(51))
                    .height(dimenDp(45))
                    .align(Alignment.Center),
                model = if (viewModel.getPickedReporter() != null) R.mipmap.ic_re_select_reporter else R.mipmap.ic_select_reporter
            )

        }
    }

    @Composable
    fun SubmitButtonComposable(columnScope: ColumnScope) {
        // Gives the button a fixed 204 by 32 size with a gold horizontal gradient. The 32 sp line
        // height lines the label up vertically with the 32 dp height.
        Text(
            modifier = with(columnScope) {
                Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = dimenDp(34), bottom = dimenDp(41))
                    .width(dimenDp(204))
                    .height(dimenDp(32))
            }
                .background(
                    brush = Brush.horizontalGradient(
                        colors = listOf(
                            "#C49057".toColor(),
                            "#E1B280".toColor(),
                        )
                    ), shape = RoundedCornerShape(dimenDp(3))
                )
                .click {
                    // submit is a suspend function, so it is launched on the view model's
                    // coroutineScope instead of being called from the click lambda.
                    viewModel.coroutineScope.launch {
                        submit()
                    }
                },
            text = "提交",
            color = Color.White,
            fontSize = dimenSp(14),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            lineHeight = dimenSp(32)
        )
    }

    /**
     * Validates in a fixed order and stops at the first failure with a toast: empty text first,
     * then a missing question type. Text containing only spaces still passes the isEmpty check.
     */
    private suspend fun submit() {
        val questionContentValue = questionContent.value
        if (questionContentValue.isEmpty()) {
            Toast.makeText(this@ReporterQuestionSubmitActivity, "请填写问题内容", Toast.LENGTH_SHORT)
                .show()
            return
        }
        val questionTypeValue = viewModel.questionType.value

        if (questionTypeValue == null) {
            Toast.makeText(this@ReporterQuestionSubmitActivity, "请选择问题类型", Toast.LENGTH_SHORT)
                .show()
            return
        }

        // With no media, the question is posted directly, and image_list and video_list keep
        // whatever is held in uploadedImages and uploadedVideo.
        if (imagePaths.isEmpty() && videoPaths.isEmpty()) {
            submitQuestion()
        } else {
            // Uploads the image and video paths with a progress popup. The question is posted only
            // from onSuccess, so a failed upload never reaches the API.
            MultiFileUploadWithPopupView.startUpload(
                this,
                imagePaths,
                videoPaths,
                null,
                "wenjizhe",
                object : UploadCallback {
                    override fun onSuccess(
                        uploadedImageUrlList: List<String>,
                        uploadedVideoUrlList: List<String>,
                        uploadedAudioUrlList: List<String>
                    ) {
                        // An empty URL list leaves the field as it was, so a post that has only a
                        // video sends no image JSON.
                        if (uploadedImageUrlList.isNotEmpty()) {
                            uploadedImages = GsonUtils.toJson(uploadedImageUrlList)
                        }
                        if (uploadedVideoUrlList.isNotEmpty()) {
                            uploadedVideo = uploadedVideoUrlList[0]
                        }
                        // The upload callback is not a suspend function, so submitQuestion is
                        // started as a new coroutine on the same scope.
                        viewModel.coroutineScope.launch {
                            submitQuestion()
                        }
                    }

                    // Shows the uploader's message, or the fallback text when the message is null.
                    // The form state is kept so the user can try again.
                    override fun onFail(message: String?) {
                        Toast.makeText(this@ReporterQuestionSubmitActivity, message ?: "上传失败，请稍后重试", Toast.LENGTH_SHORT)
                            .show()
                    }
                })

        }
    }

    /**
     * Builds the API service on every call and sends the form. The request carries two reporter
     * fields: reporter_id for the single chosen reporter, and reporter_ids for the comma-joined
     * suggested list.
     */
    private suspend fun submitQuestion() {
        val gsonApi = XhnRmtApi.createService(XhnRmtKotlinApiInterface::class.java)
        val submitResult = gsonApi.submitReporterQuestion(
            ioa_id = ComposeBaseApplication.instance!!.getIoaId(),
            content = questionContent.value,
            image_list = uploadedImages,
            video_list = uploadedVideo,
            channel_id = viewModel.questionType.value?.id ?: "",
            reporter_id = getSelectedReporterId(),
            news_id = newsId,
            reporter_ids = getSelectedReporterIds()
        )
        // Only Success leaves the screen. ApiError, NetworkError and UnknownError all show the
        // same toast and keep the form as it is.
        when (submitResult) {
            is NetworkResponse.ApiError -> {
                Toast.makeText(this@ReporterQuestionSubmitActivity, "网络加载失败，请稍后重试", Toast.LENGTH_SHORT)
                    .show()
            }
            is NetworkResponse.Success -> {
                Toast.makeText(this@ReporterQuestionSubmitActivity, "提交成功", Toast.LENGTH_SHORT)
                    .show()
                // The activity finishes right after launching the question list, so going back
                // does not return to the form that was just submitted.
                startActivity<MineQuestionActivity>()
                finish()
            }
            is NetworkResponse.NetworkError -> {
                Toast.makeText(this@ReporterQuestionSubmitActivity, "网络加载失败，请稍后重试", Toast.LENGTH_SHORT)
                    .show()
            }
            is NetworkResponse.UnknownError -> {
                Toast.makeText(this@ReporterQuestionSubmitActivity, "网络加载失败，请稍后重试", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    /**
     * A null item renders nothing. Both the whole card and the small check icon call
     * selectReporter, so a tap on either one changes the selection.
     */
    @Composable
    fun ReporterItemComposable(item: ReporterListBean.ReporterListItem?) {
        if (item != null) {
            Box(
                modifier = Modifier
                    .width(dimenDp(88))
                    .height(dimenDp(114))
                    .clip(RoundedCornerShape(dimenDp(3)))
                    .background(
                        if (isItemSelected(item)) {
                            Brush.verticalGradient(
                                colors = listOf("#FFFAECD3".toColor(), "#FFFFFFFF".toColor())
                            )
                        } else {
                            Brush.verticalGradient(
                                colors = listOf("#FFF7F8F9".toColor(), "#FFF7F8F9".toColor())
                            )
                        }
                    )
                    .border(
                        0.5.dp, if (isItemSelected(item)) {
                            "#ECBA74".toColor()
                        } else {
                            "#E0E3E6".toColor()
                        }, RoundedCornerShape(dimenDp(3))
                    )
                    .click {
                        viewModel.selectReporter(item)
                    }
            ) {
                VocAsyncImage(
                    modifier = Modifier
                        .padding(top = dimenDp(13))
                        .width(dimenDp(38))
                        .height(dimenDp(38))
                        .clip(CircleShape)
                        .border(1.dp, Color.White, CircleShape)
                        .align(Alignment.TopCenter),
                    model = item.avatar,
                    contentScale = ContentScale.Crop,
                    placeholder = R.mipmap.pc_default_head,
                    crossfade = true
                )

                VocText(
                    modifier = Modifier
                        .padding(top = dimenDp(60))
                        .align(Alignment.TopCenter),
                    text = item.name ?: ""
                )

                VocText(
                    modifier = Modifier
                        .padding(top = dimenDp(78))
                        .align(Alignment.TopCenter),
                    text = item.description ?: "",
                    color = "#FF92959A".toColor(),
                    fontSize = dimenSp(9),
                    textAlign = TextAlign.Center,
                    lineHeight = dimenSp(12),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )

                VocAsyncImage(
                    modifier = Modifier
                        .padding(dimenDp(5))
                        .width(dimenDp(13))
                        .height(dimenDp(13))
                        .clip(CircleShape)
                        .align(Alignment.TopEnd)
                        .click {
                            viewModel.selectReporter(item)
                        },
                    model = if (isItemSelected(item)) R.mipmap.ic_select_on else R.mipmap.ic_select_off
                )
            }
        }
    }

    @Composable
    fun SelectReporterComposable() {
        Text(
            modifier = Modifier.padding(top = dimenDp(17), bottom = dimenDp(7)),
            text = "@记者",
            color = "#131516".toColor(),
            fontSize = dimenSp(13),
            lineHeight = dimenSp(16)
        )
        // There are three states. When a reporter has been picked on the other screen, the select
        // tile appears next to that one card. Otherwise, if the view model has suggested
        // reporters, they are listed. If it has neither, only the select tile is shown.
        if (viewModel.getPickedReporter() != null) {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(dimenDp(4))) {
                item {
                    SelectReporterItemComposable()
                }
                item {
                    ReporterItemComposable(viewModel.getPickedReporter())
                }
            }
        } else if (viewModel.reporterList.isNotEmpty()) {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(dimenDp(4))) {
                items(viewModel.reporterList.size) { index ->
                    ReporterItemComposable(viewModel.reporterList[index])
                }
            }
        } else {
            SelectReporterItemComposable()
        }
    }

    /**
     * A picked reporter takes priority over the view model's selected reporter. If neither exists,
     * or the chosen one has a null id, the result is an empty string.
     */
    private fun getSelectedReporterId(): String {
        return if (viewModel.getPickedReporter() != null) {
            viewModel.getPickedReporter()?.id ?: ""
        } else if (viewModel.getSelectedReporter() != null) {
            viewModel.getSelectedReporter()?.id ?: ""
        } else {
            ""
        }
    }

    /**
     * Joins the ids of all suggested reporters and drops null ids. For example, ids 12, null and 7
     * give "12,7". The result is empty once a reporter has been picked through the event, or when
     * there are no suggestions.
     */
    private fun getSelectedReporterIds(): String {
        return if (hasSelectedReporter || viewModel.reporterList.isEmpty()) {
            ""
        } else {
            viewModel.reporterList.mapNotNull { it.id }.joinToString(",")
        }
    }

    override fun registerRxBus() {
        RxBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.getDefault().unregister(this)
    }

    /**
     * Touching viewModel here runs its lazy block first, which sets newsId from the intent. Only
     * after that can newsId be cleared below, so the intent value cannot overwrite the clearing.
     */
    @Subscribe
    fun onReporterSelected(selectReporterEvent: SelectReporterEvent) {
        hasSelectedReporter = true
        // The suggestion list is cleared, so SelectReporterComposable shows only the picked
        // reporter and getSelectedReporterIds returns an empty string.
        viewModel.reporterList.clear()
        viewModel.setPickedReporter(
            ReporterListBean.ReporterListItem(
                selectReporterEvent.id,
                selectReporterEvent.name,
                selectReporterEvent.avatar,
                selectReporterEvent.description,
                selectReporterEvent.extraInfo
            )
        )
        // newsId is cleared only when the view model reports a pre-selected reporter and the event
        // has checkedPaid set. In every other case news_id is still sent.
        if (viewModel.hasPreSelectedReporter && selectReporterEvent.checkedPaid) {
            newsId = ""
        }
    }

    override fun getPageTitle(): String {
        return "问记者"
    }

    /**
     * While a picked reporter exists, every card counts as selected, and that state shows only the
     * picked card. Otherwise the item is compared with == to the view model's selected reporter,
     * so the match follows ReporterListItem's equals.
     */
    private fun isItemSelected(item: ReporterListBean.ReporterListItem?) = if (viewModel.getPickedReporter() != null) {
        true
    } else {
        item == viewModel.getSelectedReporter()
    }
}
