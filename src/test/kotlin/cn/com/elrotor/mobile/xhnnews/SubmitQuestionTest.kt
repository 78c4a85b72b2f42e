/*
 * Robolectric tests of the question submit screen against the stub server, with user u1 signed in.
 * A full submit types the text, chooses a type in a sheet, taps a suggested reporter, picks a
 * picture and a video, then checks what reached the server: the question, the uploaded bytes and
 * the file names, and the screen that opens afterwards. The other tests check the refusals for
 * missing content or type, a failed request, and a reporter chosen in the picker replacing the
 * suggestions, which arrives as an RxBus event.
 */
package cn.com.elrotor.mobile.xhnnews

import android.Manifest
import android.content.Intent
import android.os.Looper
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.mobile.common.rxbusevent.reporter.SelectReporterEvent
import cn.com.elrotor.mobile.xhnnews.reporterquestion.question.mine.MineQuestionActivity
import cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.select.SelectReporterActivity
import cn.com.elrotor.mobile.xhnnews.reporterquestion.submit.ReporterQuestionSubmitActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SubmitQuestionTest {
    @get:Rule
    val stub = StubServerRule()
    private val server get() = stub.server

    /**
     * A newsId makes the screen ask the server for that news item's suggested reporters.
     */
    private fun open(newsId: String? = null) = Robolectric.buildActivity(
        ReporterQuestionSubmitActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ReporterQuestionSubmitActivity::class.java).apply { newsId?.let { putExtra("newsId", it) } }
    ).setup().get()

    /** Picks files in the gallery as a user would: the gallery hands them to its result listener. */
    private fun pickInGallery(tileAfter: String, file: File) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the gallery ignores a second tap within 0.6 s
        // Grants media read permissions so that the tile goes on to open the picker instead of
        // asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        Ui.clickAfter(tileAfter)
        // Only realPath is set; that is what the upload reads from the picked file.
        val media = LocalMedia().apply { realPath = file.path }
        // No gallery UI runs, so the picker's result listener is called directly with the chosen
        // file.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(media))
        Ui.idle()
    }

    @Test
    fun submitsAQuestionWithAPictureAndAVideoToASuggestedReporter() {
        val activity = open("news1")
        Ui.waitFor("王芳")
        for (text in listOf("问记者", "全部记者", "请详细描述您的问题", "图片", "视频", "提问类型", "@记者", "提交", "李明")) {
            assertTrue(text, text in Ui.texts())
        }
        Ui.type("路灯坏了")
        Ui.click("提问类型")
        Ui.waitFor("交通")
        Ui.click("交通")
        // The type sheet is closed once its other entries, such as 教育, are gone; 交通 then stays as
        // the chosen type.
        Ui.waitUntil("the sheet to close") { "教育" !in Ui.texts() }
        assertTrue("交通" in Ui.texts())
        // 王芳 is reporter r2, which the submitted question must carry.
        Ui.click("王芳")
        val image = File.createTempFile("lamp", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // A 4000-byte video tells it apart from the 3-byte picture among the server's files.
        val video = File.createTempFile("lamp", ".mp4").apply { writeBytes(ByteArray(4000) { it.toByte() }) }
        pickInGallery("图片", image)
        pickInGallery("视频", video)

        Ui.click("提交")
        Ui.waitUntil("the submit") { ShadowToast.getTextOfLatestToast() == "提交成功" }
        val question = server.questions.last()
        assertEquals("路灯坏了", question.content)
        assertEquals("t2", question.channelId)
        assertEquals("r2", question.reporterId)
        // Finds the uploaded picture by its size of 3 bytes among all held files, the seed files
        // included.
        assertEquals(image.readBytes().toList(), server.files.values.first { it.size == 3 }.toList())
        assertTrue(question.images.single().endsWith("/" + image.name))
        assertTrue(question.video!!.endsWith("/" + video.name))
        // A successful submit opens the user's own questions and closes the form.
        assertEquals(MineQuestionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun refusesAQuestionWithoutContentOrType() {
        open()
        Ui.click("提交")
        // Each check stops the submit before any request, so only the seed question stays on the
        // server.
        assertEquals("请填写问题内容", ShadowToast.getTextOfLatestToast())
        Ui.type("路灯坏了")
        Ui.click("提交")
        assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast())
        assertEquals(1, server.questions.size)
    }

    private fun fillIn() {
        Ui.type("路灯坏了")
        Ui.click("提问类型")
        Ui.waitFor("民生")
        Ui.click("民生")
    }

    @Test
    fun keepsTheFormWhenTheServerFails() {
        val activity = open()
        fillIn()
        // With the server stopped the request fails; the form must show the network toast and stay
        // open.
        server.stop()
        Ui.click("提交")
        Ui.waitUntil("the failure") { ShadowToast.getTextOfLatestToast() == "网络加载失败，请稍后重试" }
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aReporterPickedOnTheReporterListReplacesTheSuggestions() {
        val activity = open("news1")
        Ui.waitFor("王芳")
        Ui.click("全部记者")
        val all = shadowOf(activity).nextStartedActivity
        assertEquals(SelectReporterActivity::class.java.name, all.component!!.className)
        // 全部记者 opens the picker in type 1.
        assertEquals(1, all.getIntExtra("type", 0))

        // Posts the event that the picker sends when a reporter is chosen, here r3.
        RxBus.getDefault().post(SelectReporterEvent("r3", "赵强", "", "交通出行", null))
        Ui.waitFor("赵强")
        assertFalse("王芳" in Ui.texts())
        Ui.clickAfter("@记者")
        // The @记者 tile opens the picker without a type, unlike 全部记者.
        assertFalse(shadowOf(activity).nextStartedActivity.hasExtra("type"))

        fillIn()
        Ui.click("提交")
        Ui.waitUntil("the submit") { ShadowToast.getTextOfLatestToast() == "提交成功" }
        assertEquals("r3", server.questions.last().reporterId)
    }
}
