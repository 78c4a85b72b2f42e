/*
 * Runs as a foreground service that shows a media-style playback notification and turns taps on
 * its buttons into commands on the shared audio player held by SPIInstance. Each button carries a
 * PendingIntent that restarts this service with an action string. onStartCommand hands the intent
 * to the media-button helper, then launches handleAction on the main-thread scope, which either
 * drives the player or rebuilds the notification. The notification changes only when an
 * ACTION_UPDATE_STATUS intent arrives, so code that changes playback must send that action for the
 * title and buttons to follow. onCreate must run first, because buildNotification reads the
 * lateinit mediaSession.
 */
package cn.com.elrotor.speech.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.support.v4.media.session.MediaSessionCompat

import androidx.core.app.NotificationCompat
import androidx.media.session.MediaButtonReceiver

import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.audio.AudioPlayState
import cn.com.elrotor.mobile.speech.R
import cn.com.elrotor.speech.audiodetail.AudioDetailActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class AudioService : Service() {

    private val binder = AudioBinder()
    private val job = SupervisorJob()
    /**
     * Main dispatcher plus SupervisorJob: one failing action coroutine does not cancel the others,
     * and cancelling job in onDestroy drops any action still pending.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)
    private lateinit var mediaSession: MediaSessionCompat
    private lateinit var notificationManager: NotificationManager

    companion object {
        const val CHANNEL_ID = "audio_channel"
        const val NOTIFICATION_ID = 1
        const val ACTION_PLAY = "action_play"
        const val ACTION_PAUSE = "action_pause"
        const val ACTION_NEXT = "action_next"
        const val ACTION_PREVIOUS = "action_previous"
        const val ACTION_CLOSE = "action_close"
        const val ACTION_UPDATE_STATUS = "action_update_status"
    }

    inner class AudioBinder : Binder() {
        fun getService(): AudioService = this@AudioService
    }

    /**
     * Each action string gets its own request code from its hash. The immutable PendingIntent
     * restarts this service with only that action set, so handleAction can branch on it.
     */
    private fun createActionIntent(action: String): PendingIntent {
        return PendingIntent.getService(
            this,
            action.hashCode(),
            Intent(this, AudioService::class.java).apply {
                this.action = action
            },
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    private fun createContentIntent(): PendingIntent {
        return PendingIntent.getActivity(
            this,
            0,
            Intent(this, AudioDetailActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * Placeholder notification with no buttons. onCreate needs it so startForeground can be called
     * before any player state has been read.
     */
    private fun createDefaultNotification(): Notification {
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle("听新闻")
            .setContentText("新湖南语音播报")
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setChannelId(CHANNEL_ID)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setContentIntent(createContentIntent())
            .build()
    }

    /**
     * The compact-view indices refer to the order of the addAction calls. With more than one track
     * the order is previous (0), play/pause (1), next (2), close (3). Otherwise it is play/pause
     * (0) and close (1). The toggle shows the opposite of the current state: isPlaying=true shows
     * a pause icon whose intent sends ACTION_PAUSE.
     */
    private fun buildNotification(title: String?, isPlaying: Boolean): Notification {
        val playPauseAction = NotificationCompat.Action(
            if (isPlaying) R.drawable.ic_pause else R.drawable.ic_play,
            if (isPlaying) "Pause" else "Play",
            createActionIntent(if (isPlaying) ACTION_PAUSE else ACTION_PLAY)
        )

        val builder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle("听新闻")
            .setContentText(title ?: "新湖南语音播报")
            .setContentIntent(createContentIntent())
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setOngoing(true)

        // A missing player or playlist counts as 0, which selects the two-button layout.
        val playListSize = SPIInstance.audioPlayerService?.getPlayList()?.size ?: 0

        if (playListSize > 1){
            // Media controls
            val style = androidx.media.app.NotificationCompat.MediaStyle()
                .setMediaSession(mediaSession.sessionToken)
                .setShowActionsInCompactView(0, 1, 2, 3)

            builder.setStyle(style)

                .addAction(
                    NotificationCompat.Action(
                        R.drawable.ic_skip_previous,
                        "Previous",
                        createActionIntent(ACTION_PREVIOUS)
                    )
                ).addAction(playPauseAction)
                .addAction(
                    NotificationCompat.Action(
                        R.drawable.ic_skip_next,
                        "Next",
                        createActionIntent(ACTION_NEXT)
                    )
                ).addAction(
                    NotificationCompat.Action(
                        R.drawable.ic_close,
                        "Close",
                        createActionIntent(ACTION_CLOSE)
                    )
                )

        }else{
            // playListSize is 0 or 1
            val style = androidx.media.app.NotificationCompat.MediaStyle()
                .setMediaSession(mediaSession.sessionToken)
                .setShowActionsInCompactView(0, 1)
            builder.setStyle(style)
                .addAction(playPauseAction)
                .addAction(
                    NotificationCompat.Action(
                        R.drawable.ic_close,
                        "Close",
                        createActionIntent(ACTION_CLOSE)
                    )
                )
        }
        return builder.build()
    }

    override fun onCreate() {
        super.onCreate()
        // The session is activated before any notification links its token through MediaStyle.
        mediaSession = MediaSessionCompat(this, "AudioService", null, null).apply {
            isActive = true
        }
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        createNotificationChannel()
        // startForeground is called at once in onCreate with the default notification. Later
        // updates replace it under the same NOTIFICATION_ID.
        startForeground(NOTIFICATION_ID, createDefaultNotification())
    }

    override fun onDestroy() {
        job.cancel()
        mediaSession.release()
        stopForeground(true)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // MediaButtonReceiver.handleIntent only acts on media-button intents. The service's own
        // action intents fall through to handleAction below.
        MediaButtonReceiver.handleIntent(mediaSession, intent)

        intent?.let { safeIntent ->
            scope.launch {
                handleAction(safeIntent)
            }
        }
        // If the system kills the service, it is not recreated until a new intent starts it.
        return START_NOT_STICKY
    }

    private fun handleAction(intent: Intent) {
        val playerService = SPIInstance.audioPlayerService

        when (intent.action) {
            ACTION_PLAY -> {
                if (playerService != null) {
                    // Play is chosen by state: STOPPED starts playback and PAUSED resumes it. Any
                    // other state, such as already playing, is ignored, and nothing happens when
                    // no player is registered.
                    when (playerService.getPlayState().value){
                        AudioPlayState.STOPPED -> playerService.play()
                        AudioPlayState.PAUSED -> playerService.resume()
                        else -> {}
                    }
                }
            }
            ACTION_PAUSE -> playerService?.pause()
            ACTION_NEXT -> playerService?.next()
            ACTION_PREVIOUS -> playerService?.previous()
            // Rebuilds the notification from the player's current state without changing playback.
            ACTION_UPDATE_STATUS -> updateNotification() // Only update notification
            ACTION_CLOSE -> stopPlayback()
        }

    }

    /**
     * Calling startForeground again with the same ID replaces the shown notification. A null title
     * falls back to the default text in buildNotification. With no player registered, nothing is
     * posted.
     */
    private fun updateNotification() {
        SPIInstance.audioPlayerService?.let { service ->
            val currentSong = service.getCurrentAudio().value?.title
            val isPlaying = service.isPlaying()

            // Just update the foreground notification
            startForeground(
                NOTIFICATION_ID,
                buildNotification(currentSong, isPlaying)
            )
        }
    }

    /**
     * Stops the player first, then removes the notification, then ends the service, which leads to
     * onDestroy.
     */
    private fun stopPlayback() {
        SPIInstance.audioPlayerService?.stop()
        stopForeground(true)
        stopSelf()
    }

    private fun createNotificationChannel() {
        // Notification channels exist only from Android O. On earlier versions NotificationCompat
        // ignores the channel ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                "Audio Playback",
                NotificationManager.IMPORTANCE_LOW
            )
            notificationManager.createNotificationChannel(channel)
        }
    }
}
