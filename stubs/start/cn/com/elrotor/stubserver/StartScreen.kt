// Starts the stub server and one screen of the app under Robolectric, and prints what the screen
// shows: mvn -q test -Dtest=StartScreen -Dscreen=NAME (submit, select, focus, home, detail, mine,
// audio).
package cn.com.elrotor.stubserver

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.audio.AudioItem
import cn.com.elrotor.mobile.xhnnews.Ui
import cn.com.elrotor.mobile.xhnnews.reporterquestion.detail.ReporterQuestionDetailActivity
import cn.com.elrotor.mobile.xhnnews.reporterquestion.question.mine.MineQuestionActivity
import cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.focus.FocusReporterFragment
import cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.home.ReporterHomePageActivityCompose
import cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.select.SelectReporterActivity
import cn.com.elrotor.mobile.xhnnews.reporterquestion.submit.ReporterQuestionSubmitActivity
import cn.com.elrotor.speech.audiodetail.AudioDetailActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

// A tall screen, so that a screen's whole list (the detail's pictures, video and answers) is shown.
@Config(qualifiers = "h1000dp")
@RunWith(RobolectricTestRunner::class)
class StartScreen {
    /**
     * Builds the activity from an intent carrying the extras and drives it through setup()
     * (create, start, resume, visible) before returning it; with no extras given, the intent
     * carries an empty Bundle.
     */
    private fun <T : android.app.Activity> open(activity: Class<T>, extras: Bundle = Bundle()) =
        Robolectric.buildActivity(activity, Intent(RuntimeEnvironment.getApplication(), activity).putExtras(extras)).setup().get()

    /**
     * Has no assertions: it passes unless a step throws, and its result is the printed line.
     */
    @Test
    fun start() {
        // The server is started and the user signed in before the chosen screen is opened.
        val server = Ui.startServer()
        Ui.signIn("u1", "token1")
        // Read from -Dscreen; with no property the submit screen opens, and an unknown name throws
        // IllegalArgumentException before anything is shown.
        val screen = System.getProperty("screen", "submit")
        when (screen) {
            "submit" -> open(ReporterQuestionSubmitActivity::class.java, Bundle().apply { putString("newsId", "news1") })
            "select" -> open(SelectReporterActivity::class.java)
            "focus" -> open(FragmentActivity::class.java).supportFragmentManager.beginTransaction()
                .add(android.R.id.content, FocusReporterFragment()).commitNow()
            "home" -> open(ReporterHomePageActivityCompose::class.java, Bundle().apply { putString("reporterId", "r1") })
            "detail" -> open(ReporterQuestionDetailActivity::class.java, Bundle().apply { putString("questionId", "q1") })
            "mine" -> open(MineQuestionActivity::class.java)
            "audio" -> {
                val url = "http://localhost/news.mp3"
                // Registers the URL with ShadowMediaPlayer as 60,000 ms of media with no
                // preparation delay, since Robolectric's shadow player throws for a data source
                // that has no registered media info.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(60_000, 0))
                // The one-item playlist is set before AudioDetailActivity opens, with index 0
                // selecting that item; the !! throws if no audio player service is present.
                SPIInstance.audioPlayerService!!.setPlayList(listOf(AudioItem("今日要闻", url)), 0)
                open(AudioDetailActivity::class.java)
            }
            else -> throw IllegalArgumentException("no screen $screen")
        }
        // 100 rounds of idling with a 20 ms sleep each give background work at least 2 seconds in
        // all to post results, which the next idle then runs.
        repeat(100) {
            Ui.idle()
            Thread.sleep(20)
        }
        // Printed only after the waiting loop, so the texts are those of the screen once it has
        // settled.
        println("Screen $screen shows: ${Ui.texts()}")
        server.stop()
    }
}
