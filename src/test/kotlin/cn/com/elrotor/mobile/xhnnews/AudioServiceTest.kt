/*
 * Drives the real audio player and AudioService together under Robolectric. Each player change
 * records a start-service intent, and send replays these into the created service. Notification
 * actions are delivered the same way. The tests then check the last foreground notification's
 * text, channel, content intent and action titles, along with the player's state and current item.
 */
package cn.com.elrotor.mobile.xhnnews

import android.app.Notification
import android.content.Intent
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.audio.AudioItem
import cn.com.elrotor.mobile.common.services.audio.AudioPlayState
import cn.com.elrotor.speech.audiodetail.AudioDetailActivity
import cn.com.elrotor.speech.notification.AudioService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class AudioServiceTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val player = SPIInstance.audioPlayerService!!
    private val service = Robolectric.buildService(AudioService::class.java).create()
    private var startId = 0

    private fun item(title: String) = AudioItem(title, "http://localhost/$title.mp3").also {
        // Registers media info with a 60-second duration and no preparation delay for the item's
        // URL, so that ShadowMediaPlayer can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it.url), ShadowMediaPlayer.MediaInfo(60_000, 0))
    }

    /** Delivers what the player sent the service since last time, then [action], as Android would. */
    private fun send(action: String? = null) {
        // Robolectric only records started services. This loop replays each recorded intent in
        // order, with increasing start ids.
        while (true) {
            val sent = shadowOf(app).nextStartedService ?: break
            service.withIntent(sent).startCommand(0, ++startId)
        }
        // The given action is delivered after the queued intents, then the test waits on Ui.idle.
        action?.let { service.withIntent(Intent(app, AudioService::class.java).setAction(it)).startCommand(0, ++startId) }
        Ui.idle()
    }

    private fun shown(): Notification = shadowOf(service.get()).lastForegroundNotification

    private fun actions() = shown().actions.map { it.title.toString() }

    @Test
    fun theNotificationShowsAndDrivesThePlaylist() {
        // Before any playlist is set, the notification made on create shows the default text.
        assertEquals("新湖南语音播报", shown().extras.getString(Notification.EXTRA_TEXT))
        assertEquals("audio_channel", shown().channelId)
        assertEquals(AudioDetailActivity::class.java.name, shadowOf(shown().contentIntent).savedIntent.component!!.className)

        player.setPlayList(listOf(item("早间新闻"), item("午间新闻")), 0)
        send()
        assertEquals("早间新闻", shown().extras.getString(Notification.EXTRA_TEXT))
        // With two items at index 0, the notification still lists Previous and Next. Only a
        // one-item list drops them.
        assertEquals(listOf("Previous", "Pause", "Next", "Close"), actions())
        send(AudioService.ACTION_PAUSE)
        // Pausing the player queues its own update intent. This send delivers it, and only then
        // does the notification show Play.
        send()
        assertEquals(AudioPlayState.PAUSED, player.getPlayState().value)
        assertEquals(listOf("Previous", "Play", "Next", "Close"), actions())
        send(AudioService.ACTION_PLAY)
        assertEquals(AudioPlayState.PLAYING, player.getPlayState().value)
        send(AudioService.ACTION_NEXT)
        // Next also queues an update, and delivering it puts the second title on the notification.
        send()
        assertEquals("午间新闻", shown().extras.getString(Notification.EXTRA_TEXT))
        send(AudioService.ACTION_PREVIOUS)
        assertEquals("早间新闻", player.getCurrentAudio().value!!.title)

        // Close stops the player and makes the service stop itself.
        send(AudioService.ACTION_CLOSE)
        assertEquals(AudioPlayState.STOPPED, player.getPlayState().value)
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
    }

    @Test
    fun oneItemShowsPlayPauseAndCloseOnly() {
        player.setPlayList(listOf(item("晚间新闻")), 0)
        send()
        // A one-item playlist shows only the play or pause action and Close.
        assertEquals(listOf("Pause", "Close"), actions())
        // Next at the last index is ignored, so the title stays the same.
        send(AudioService.ACTION_NEXT)
        assertEquals("晚间新闻", player.getCurrentAudio().value!!.title)
        send(AudioService.ACTION_CLOSE)
        // After close, the play action still brings the state back to PLAYING.
        send(AudioService.ACTION_PLAY)
        assertEquals(AudioPlayState.PLAYING, player.getPlayState().value)
    }
}
