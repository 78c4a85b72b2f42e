package cn.com.elrotor.mobile.common.services.audio

import androidx.compose.runtime.State

data class AudioItem(val title: String?, val url: String)

/**
 * Plays a playlist that its caller hands in; the notification service shows and drives it.
 */
interface AudioPlayerService {
    /** Replaces the playlist and plays from [index]. */
    fun setPlayList(list: List<AudioItem>, index: Int)
    fun getPlayList(): List<AudioItem>
    fun getCurrentAudio(): State<AudioItem?>
    fun getPlayState(): State<AudioPlayState>
    fun isPlaying(): Boolean
    fun play()
    fun resume()
    fun pause()
    fun next()
    fun previous()
    fun stop()
}
