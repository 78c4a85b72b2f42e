package cn.com.elrotor.mobile.xhnnews

import android.content.Context
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.stubserver.StubServer
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Drives what Compose shows in every window, as a user would, and the stub server beside it. */
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
object Ui {
    fun startServer(): StubServer {
        val app = RuntimeEnvironment.getApplication()
        return StubServer(Uri.parse(app.getString(R.string.api_base_url)).port).start()
    }

    /** Signs a user in as sign-in would: their ioa id and oauth token in the preferences. */
    fun signIn(ioaId: String, token: String) {
        RuntimeEnvironment.getApplication().getSharedPreferences(SharedPreferencesTools.FILE_NAME, Context.MODE_PRIVATE)
            .edit().putString("ioa_id", ioaId).putString("oauth_token", token).commit()
    }

    /** Lets the main thread run a frame; Compose measures and places what changed. */
    fun idle(millis: Long = 20) {
        Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        roots().forEach { it.measureAndLayoutForTest() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun roots(): List<ViewRootForTest> {
        val wm = WindowManagerGlobal.getInstance()
        return wm.viewRootNames.map { wm.getRootView(it) }.flatMap { composeRoots(it) }
    }

    /** Runs the main thread until [condition] holds, at most 10 s. */
    fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out waiting for $what; shown: ${texts()}", System.currentTimeMillis() < end)
            idle()
            Thread.sleep(10)
        }
        idle()
    }

    fun waitFor(text: String) = waitUntil(text) { text in texts() }

    /** Every semantics node of every window, in drawing order. */
    fun nodes(): List<SemanticsNode> = roots().flatMap { flatten(it.semanticsOwner.unmergedRootSemanticsNode) }

    private fun composeRoots(v: View): List<ViewRootForTest> = when (v) {
        is ViewRootForTest -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { composeRoots(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun flatten(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { flatten(it) }

    private fun textOf(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    fun texts(): List<String> = nodes().flatMap { textOf(it) }

    /** Taps the text, or the nearest tappable thing that holds it. */
    fun click(text: String) {
        var node: SemanticsNode? = nodes().first { text in textOf(it) }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** Taps the [index]th tappable thing drawn after the text, or from the top for null (an image has no text). */
    fun clickAfter(text: String?, index: Int = 0) {
        val all = nodes()
        val from = all.indexOfFirst { text in textOf(it) }
        all.drop(from + 1).filter { it.config.getOrNull(SemanticsActions.OnClick) != null }[index]
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    fun type(text: String) {
        nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        idle()
    }
}

/** Runs the stub server around each test, with the user u1 signed in. */
class StubServerRule : ExternalResource() {
    lateinit var server: StubServer

    override fun before() {
        server = Ui.startServer()
        Ui.signIn("u1", "token1")
    }

    override fun after() {
        // Compose's frame requests must not outlive the test (animations included): Robolectric
        // drops them between tests, and Compose would then wait for them forever.
        repeat(10) { Ui.idle(200) }
        server.stop()
    }
}
