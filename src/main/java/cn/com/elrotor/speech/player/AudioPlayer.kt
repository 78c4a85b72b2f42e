/*
 * Keeps a copied playlist and an index into it. play builds a fresh MediaPlayer for the item at
 * the index, prepares it asynchronously and sets the state to PLAYING at once. Preparation
 * finishes later, so pause and resume only touch the MediaPlayer once prepared is true. The
 * prepared listener starts sound only if the state is still PLAYING. Every state change except
 * stop goes through changed, which also sends ACTION_UPDATE_STATUS to AudioService so that its
 * notification follows.
 */
package cn.com.elrotor.speech.player

import android.content.Intent
import android.media.MediaPlayer
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import cn.com.elrotor.mobile.base.application.BaseApplication
import cn.com.elrotor.mobile.common.services.audio.AudioItem
import cn.com.elrotor.mobile.common.services.audio.AudioPlayState
import cn.com.elrotor.mobile.common.services.audio.AudioPlayerService
import cn.com.elrotor.speech.notification.AudioService

/**
 * Plays a playlist with MediaPlayer, one item after another, and tells AudioService of each
 * change so that its notification follows.
 */
class AudioPlayer : AudioPlayerService {
    private var playList: List<AudioItem> = emptyList()
    private var index = 0
    private val currentAudio = mutableStateOf<AudioItem?>(null)
    private val playState = mutableStateOf(AudioPlayState.STOPPED)
    private var player: MediaPlayer? = null
    private var prepared = false

    override fun setPlayList(list: List<AudioItem>, index: Int) {
        // Copies the list so that later changes to the caller's list cannot shift the index.
        playList = list.toList()
        // The index is not checked. If it is out of range, play returns at once and the state
        // stays as it was.
        this.index = index
        play()
    }

    override fun getPlayList() = playList

    override fun getCurrentAudio(): State<AudioItem?> = currentAudio

    override fun getPlayState(): State<AudioPlayState> = playState

    override fun isPlaying() = playState.value == AudioPlayState.PLAYING

    /** Plays the current item from its start. */
    override fun play() {
        val item = playList.getOrNull(index) ?: return
        // Any earlier player is released first, so only one plays. Releasing also resets prepared.
        releasePlayer()
        player = MediaPlayer().apply {
            setDataSource(item.url)
            setOnPreparedListener {
                prepared = true
                // If pause came before preparation finished, the state is PAUSED and the prepared
                // player stays silent until resume starts it.
                if (isPlaying()) it.start()
            }
            setOnCompletionListener {
                // When an item ends, the next one plays. After the last item the player is
                // released and the state becomes STOPPED. For example, with two items, finishing
                // index 0 plays index 1, and finishing index 1 stops.
                if (index < playList.lastIndex) next() else {
                    releasePlayer()
                    changed(AudioPlayState.STOPPED)
                }
            }
            prepareAsync()
        }
        currentAudio.value = item
        changed(AudioPlayState.PLAYING)
    }

    override fun pause() {
        if (!isPlaying()) return
        // Before preparation there is nothing to pause. Only the state changes, and the prepared
        // listener then respects it.
        if (prepared) player?.pause()
        changed(AudioPlayState.PAUSED)
    }

    override fun resume() {
        if (playState.value != AudioPlayState.PAUSED) return
        if (prepared) player?.start()
        changed(AudioPlayState.PLAYING)
    }

    override fun next() {
        // On the last item, or with an empty list whose lastIndex is -1, next does nothing.
        // previous likewise does nothing at index 0.
        if (index < playList.lastIndex) {
            index++
            play()
        }
    }

    override fun previous() {
        if (index > 0) {
            index--
            play()
        }
    }

    /** Ends playback; the caller closes the notification, so the service isn't told. */
    override fun stop() {
        releasePlayer()
        // Sets the state directly rather than through changed, so AudioService receives no update
        // intent.
        playState.value = AudioPlayState.STOPPED
    }

    private fun releasePlayer() {
        player?.release()
        player = null
        prepared = false
    }

    private fun changed(state: AudioPlayState) {
        playState.value = state
        val context = BaseApplication.INSTANCE
        context.startService(Intent(context, AudioService::class.java).setAction(AudioService.ACTION_UPDATE_STATUS))
    }
}
