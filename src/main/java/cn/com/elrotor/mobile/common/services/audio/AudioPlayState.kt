/*
 * The three states a player can report: stopped, playing or paused.
 */
package cn.com.elrotor.mobile.common.services.audio

enum class AudioPlayState {
    STOPPED, PLAYING, PAUSED
}
