/*
 * Robolectric tests of a reporter's home page for reporter r1, with the stub server and user u1
 * from the rule. One test checks the profile texts, opens the questions tab and follows a question
 * into the detail screen, then leaves with the back tap. The other reads the follow state from the
 * screen's own view model and checks that each tap on the badge is mirrored in the server's
 * follows for token1.
 */
package cn.com.elrotor.mobile.xhnnews

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import cn.com.elrotor.mobile.xhnnews.reporterquestion.detail.ReporterQuestionDetailActivity
import cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.home.ReporterHomePageActivityCompose
import cn.com.elrotor.mobile.xhnnews.reporterquestion.viewmodel.ReporterHomeDetailViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReporterHomePageTest {
    @get:Rule
    val stub = StubServerRule()

    private fun open() = Robolectric.buildActivity(
        ReporterHomePageActivityCompose::class.java,
        Intent(RuntimeEnvironment.getApplication(), ReporterHomePageActivityCompose::class.java).putExtra("reporterId", "r1")
    ).setup().get()

    @Test
    fun showsTheReporterTheirWorkAndTheQuestionsPutToThem() {
        val page = open()
        // Waits until the page has finished loading, then checks the profile texts and the tab
        // titles.
        Ui.waitFor("老旧小区改造进展如何")
        assertTrue(listOf("李明", "长沙站记者，跑民生与城市建设十年，欢迎来问身边的大事小事", "作品集", "TA的问答").all { it in Ui.texts() })
        Ui.click("TA的问答")
        Ui.waitFor("小区门口的路灯坏了很久，什么时候修？")
        Ui.click("小区门口的路灯坏了很久，什么时候修？")
        // Tapping a question starts the detail screen with its id, q1.
        val detail = shadowOf(page).nextStartedActivity
        assertEquals(ReporterQuestionDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("q1", detail.getStringExtra("questionId"))
        // A null text matches no node, so from is -1 and the search starts at the top; the first
        // tappable node there is the back control, which finishes the page.
        Ui.clickAfter(null)
        assertTrue(page.isFinishing)
    }

    @Test
    fun theFollowBadgeFollowsAndUnfollows() {
        // The provider gives back the instance the screen already uses, so focusState follows what
        // the badge shows.
        val focus = ViewModelProvider(open())[ReporterHomeDetailViewModel::class.java].focusState
        Ui.waitFor("李明")
        // The first tappable node after the reporter's name is the follow badge.
        Ui.clickAfter("李明")
        Ui.waitUntil("the follow") { focus.value }
        // The server keys follows by the oauth token that the rule signed in.
        assertEquals(setOf("r1"), stub.server.follows["token1"])
        Ui.clickAfter("李明")
        Ui.waitUntil("the unfollow") { !focus.value }
        assertEquals(emptySet<String>(), stub.server.follows["token1"])
    }
}
