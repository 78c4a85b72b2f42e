/*
 * Robolectric tests of the question-detail screen for question q1, run against the stub server
 * that the rule starts for each test with user u1 signed in. Each test builds the screen, waits
 * until Compose shows an expected text, then checks the shown texts, the state of the video
 * preview as seen through Robolectric's ShadowVideoView, and the intents that taps start. Taps are
 * found by their position after a text (Ui.clickAfter), so the tests depend on the order in which
 * the screen draws its tappable nodes.
 */
package cn.com.elrotor.mobile.xhnnews

import android.content.Intent
import cn.com.elrotor.mobile.common.imageviewer.ImageViewerActivity
import cn.com.elrotor.mobile.xhnnews.reporterquestion.detail.ImageClickAction
import cn.com.elrotor.mobile.xhnnews.reporterquestion.detail.ReporterQuestionDetailActivity
import cn.com.elrotor.mobile.xhnnews.xinhunan.ui.WebActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVideoView

// A screen tall enough to show the question's two pictures, its video and the answers at once.
@Config(qualifiers = "h1000dp")
@RunWith(RobolectricTestRunner::class)
class QuestionDetailTest {
    @get:Rule
    val stub = StubServerRule()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Must equal the content of the server's question q1, because the detail reply sends that
     * content as the title.
     */
    private val title = "小区门口的路灯坏了很久，什么时候修？"

    private fun open() = Robolectric.buildActivity(
        ReporterQuestionDetailActivity::class.java,
        Intent(app, ReporterQuestionDetailActivity::class.java).putExtra("questionId", "q1")
    ).setup()

    @Test
    fun showsTheQuestionItsVideoAndTheAnswers() {
        val controller = open()
        Ui.waitFor("已联系街道，本周内修好。")
        // Each text must equal a whole node text, so the trailing space after the reply has to
        // match what the screen draws.
        assertTrue(listOf(title, "李明", "热心市民", "追问@李明：修好了吗？", "李明：昨天已经修好。 ").all { it in Ui.texts() })
        val video = shadowOf(controller.get().videoPreview!!)
        // The server turns the seed path into an absolute URL on its own host and port, so only
        // the path end is compared.
        assertTrue(video.videoPath.endsWith("/files/seed/lamp.mp4"))
        controller.pause()
        // Pausing and resuming the activity is passed on to the video preview.
        assertEquals(ShadowVideoView.PAUSE, video.currentVideoState)
        controller.resume()
        assertEquals(ShadowVideoView.RESUME, video.currentVideoState)
        // After the title come the two pictures (tappable 0 and 1, as the next test uses), so
        // index 2 is the video: the first tap starts it and the second pauses it.
        Ui.clickAfter(title, 2)
        assertEquals(ShadowVideoView.START, video.currentVideoState)
        Ui.clickAfter(title, 2)
        assertEquals(ShadowVideoView.PAUSE, video.currentVideoState)

        // The first tappable node after the answer opens the web page with "anonymous" set, which
        // is the anonymous follow-up.
        Ui.clickAfter("已联系街道，本周内修好。")
        val signIn = shadowOf(app).nextStartedActivity
        assertEquals(WebActivity::class.java.name, signIn.component!!.className)
        assertTrue(signIn.getBooleanExtra("anonymous", false))
        controller.pause().stop().destroy()
        // Tearing the activity down stops the video.
        assertEquals(ShadowVideoView.STOP, video.currentVideoState)
    }

    @Test
    fun anImageOpensTheViewerAtIt() {
        val activity = open().get()
        Ui.waitFor(title)
        Ui.clickAfter(title, 1)
        val viewer = shadowOf(app).nextStartedActivity
        assertEquals(ImageViewerActivity::class.java.name, viewer.component!!.className)
        // Index 1 was tapped, so the viewer opens at the second picture.
        assertEquals(1, viewer.getIntExtra("point", -1))
        assertEquals(title, viewer.getStringExtra("title"))
        assertEquals(1, viewer.getIntExtra("from", 0))
        // Keeps what follows "18931" in each URL, so this only holds while the server runs on that
        // port.
        assertArrayEquals(arrayOf("/files/seed/lamp1.png", "/files/seed/lamp2.png"), viewer.getStringArrayExtra("imgs")!!.map { it.substringAfter("18931") }.toTypedArray())
        // Runs the click action for the first picture directly, without a tap, and expects the
        // viewer to open at index 0.
        ImageClickAction(activity, 0)()
        assertEquals(0, shadowOf(app).nextStartedActivity.getIntExtra("point", -1))
    }
}
