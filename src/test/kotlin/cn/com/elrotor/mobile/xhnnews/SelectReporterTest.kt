/*
 * Robolectric tests of the reporter picker, opened with no "type" extra or with type 0 or 1,
 * against the stub server. They check the area tabs and reporter rows, selecting a reporter for a
 * question screen that is already open, following through the server, opening the question and
 * home screens from a row, and an area that has no reporters. Ui reads every open window, so texts
 * from the picker and from the question screen are searched together.
 */
package cn.com.elrotor.mobile.xhnnews

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.home.ReporterHomePageActivityCompose
import cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.list.ReportListViewModel
import cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.select.SelectReporterActivity
import cn.com.elrotor.mobile.xhnnews.reporterquestion.submit.ReporterQuestionSubmitActivity
import cn.com.elrotor.mobile.xhnnews.reporterquestion.viewmodel.ReporterItemViewModel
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

@RunWith(RobolectricTestRunner::class)
class SelectReporterTest {
    @get:Rule
    val stub = StubServerRule()
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * With a null type no extra is put, which is the picker's default mode.
     */
    private fun open(type: Int?) = Robolectric.buildActivity(
        SelectReporterActivity::class.java,
        Intent(app, SelectReporterActivity::class.java).apply { type?.let { putExtra("type", it) } }
    ).setup()

    @Test
    fun choosingAReporterPicksItOnTheQuestionScreen() {
        // The question screen is built first so that it is already open to receive the reporter
        // chosen in the picker.
        Robolectric.buildActivity(ReporterQuestionSubmitActivity::class.java).setup()
        val list = open(null)
        Ui.waitFor("王芳")
        assertTrue(listOf("长沙", "株洲", "湘潭", "李明", "关注民生与城市建设").all { it in Ui.texts() })
        // Taps the first 选择 button, which belongs to the first row.
        Ui.click("选择")
        assertTrue(list.get().isFinishing)
        list.destroy()
        // Once the picker is destroyed its rows leave the window list, so 李明 can only be found on
        // the question screen, and 王芳, whom the picker listed, must be gone.
        Ui.waitFor("李明")
        assertFalse("王芳" in Ui.texts())
    }

    @Test
    fun theFollowBadgeFollowsOnTheServer() {
        val list = open(1).get()
        Ui.waitFor("向TA提问")
        // The screen's own view model; its first row is reporter r1, as the follows check below
        // shows.
        val reporter = ViewModelProvider(list)[ReportListViewModel::class.java].dataList[0] as ReporterItemViewModel
        assertEquals("0", reporter.focusStatus.value)
        // The third tappable node after the 湘潭 tab is the first row's follow badge.
        Ui.clickAfter("湘潭", 2)
        Ui.waitUntil("the follow") { reporter.focusStatus.value == "1" }
        assertEquals(setOf("r1"), stub.server.follows["token1"])
        Ui.clickAfter("湘潭", 2)
        Ui.waitUntil("the unfollow") { reporter.focusStatus.value == "0" }
        assertEquals(emptySet<String>(), stub.server.follows["token1"])
    }

    @Test
    fun askingAReporterOrTappingTheRowOpensTheirScreens() {
        open(1)
        Ui.waitFor("向TA提问")
        Ui.click("向TA提问")
        // 向TA提问 starts the question screen, which is then built by hand since Robolectric only
        // records the intent.
        assertEquals(ReporterQuestionSubmitActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        Robolectric.buildActivity(ReporterQuestionSubmitActivity::class.java).setup()
        // 李明 shows twice once the new question screen shows the asked reporter beside the picker
        // row that is still open.
        Ui.waitUntil("the asked reporter") { Ui.texts().count { it == "李明" } == 2 }
        // The question screen has already taken the held reporter, so nothing is left to take.
        assertFalse(SPIInstance.reporterService.takeHeldReporter().isNotEmpty())

        // Tapping the row's description opens that reporter's home page with their id.
        Ui.click("关注民生与城市建设")
        val home = shadowOf(app).nextStartedActivity
        assertEquals(ReporterHomePageActivityCompose::class.java.name, home.component!!.className)
        assertEquals("r1", home.getStringExtra("reporterId"))
    }

    @Test
    fun anAreaWithoutReportersShowsThePlaceholder() {
        open(0)
        Ui.waitFor("李明")
        Ui.click("湘潭")
        // The server returns no reporters for 湘潭, so the rows and their 选择 buttons disappear.
        Ui.waitUntil("the empty area") { "李明" !in Ui.texts() }
        assertFalse("选择" in Ui.texts())
    }
}
