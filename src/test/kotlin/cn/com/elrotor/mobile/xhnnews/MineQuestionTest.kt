/*
 * Starts the user's question list screen against a stub server after adding questions to it. The
 * test checks that the list shows only this user's questions, newest first, that a tap opens the
 * question's detail, and that a type switch reloads the list.
 */
package cn.com.elrotor.mobile.xhnnews

import androidx.lifecycle.ViewModelProvider
import cn.com.elrotor.mobile.xhnnews.reporterquestion.detail.ReporterQuestionDetailActivity
import cn.com.elrotor.mobile.xhnnews.reporterquestion.question.mine.MineQuestionActivity
import cn.com.elrotor.mobile.xhnnews.reporterquestion.question.mine.QuestionListViewModel
import cn.com.elrotor.stubserver.Question
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MineQuestionTest {
    @get:Rule
    val stub = StubServerRule()

    @Test
    fun listsMyQuestionsNewestFirstAndOpensOne() {
        // q2 belongs to u1, the list's user, and q3 belongs to u2. The q1 question opened below is
        // not added here, so it comes from the stub server's own data.
        stub.server.questions.add(Question("q2", "u1", "公交站台何时修好？", null, "t2", emptyList(), null, "2026-12-15 10:00", null))
        stub.server.questions.add(Question("q3", "u2", "别人的问题", null, "t2", emptyList(), null, "2026-12-15 11:00", null))
        val activity = Robolectric.buildActivity(MineQuestionActivity::class.java).setup().get()
        Ui.waitFor("公交站台何时修好？")
        val texts = Ui.texts()
        // The added q2 is newer, so it comes above q1.
        assertTrue(texts.indexOf("公交站台何时修好？") < texts.indexOf("小区门口的路灯坏了很久，什么时候修？"))
        // Another user's question is left out.
        assertTrue("别人的问题" !in texts)
        Ui.click("小区门口的路灯坏了很久，什么时候修？")
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(ReporterQuestionDetailActivity::class.java.name, detail.component!!.className)
        // The detail screen gets the id in the questionId extra.
        assertEquals("q1", detail.getStringExtra("questionId"))

        // Switching the type to "2" reloads the list with the unanswered questions: q1 drops out
        // and q2 stays.
        ViewModelProvider(activity)[QuestionListViewModel::class.java].changeType("2")
        Ui.waitUntil("the unanswered questions") { "小区门口的路灯坏了很久，什么时候修？" !in Ui.texts() }
        assertTrue("公交站台何时修好？" in Ui.texts())
    }
}
