/*
 * Attaches the followed-reporters fragment to a bare FragmentActivity and runs it against a stub
 * server. The server's follows map gives each token's followed reporter ids. The tests check what
 * the list shows, that asking a reporter holds its id and starts the question screen, and that an
 * empty list can load again and keeps its rows when a refresh fails.
 */
package cn.com.elrotor.mobile.xhnnews

import androidx.fragment.app.FragmentActivity
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.focus.FocusReporterFragment
import cn.com.elrotor.mobile.xhnnews.reporterquestion.submit.ReporterQuestionSubmitActivity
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
class FocusReporterTest {
    @get:Rule
    val stub = StubServerRule()

    private fun attach() = FocusReporterFragment().also {
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
    }

    @Test
    fun listsTheFollowedReportersAndAsksOne() {
        // token1 follows only r2, so the list shows that one reporter.
        stub.server.follows["token1"] = mutableSetOf("r2")
        attach()
        Ui.waitFor("王芳")
        assertTrue("教育与校园新闻" in Ui.texts())
        Ui.click("向TA提问")
        val app = RuntimeEnvironment.getApplication()
        assertEquals(ReporterQuestionSubmitActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // Asking held r2 in the reporter service. Taking it here also clears it.
        assertEquals("r2", SPIInstance.reporterService.takeHeldReporter())
    }

    @Test
    fun followingNobodyShowsThePlaceholderWhichLoadsAgain() {
        val fragment = attach()
        // Waits for the first load to end, after which nothing is shown.
        Ui.waitUntil("the first load") { !fragment.viewModel.isRefreshing() }
        assertEquals(emptyList<String>(), Ui.texts())
        stub.server.follows["token1"] = mutableSetOf("r1")
        // Once token1 follows r1, tapping the empty placeholder loads the list again and finds
        // that reporter.
        Ui.clickAfter(null)
        Ui.waitFor("李明")

        // With the server stopped the refresh fails, and the reporter already shown stays.
        stub.server.stop()
        fragment.viewModel.refresh()
        Ui.waitUntil("the failed load") { !fragment.viewModel.isRefreshing() }
        assertTrue("李明" in Ui.texts())
    }
}
