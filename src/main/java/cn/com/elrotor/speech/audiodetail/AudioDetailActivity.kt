/*
 * Shows a heading, the title of the current audio and a play-state label. Both values are read
 * from the audio player service's Compose states inside setContent, so the text recomposes
 * whenever the player changes them.
 */
package cn.com.elrotor.speech.audiodetail

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.audio.AudioPlayState

/** The audio that the player is on, and whether it plays. */
class AudioDetailActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // The service may be null. The title then falls back to the fixed default, and the
            // state reads as not playing.
            val player = SPIInstance.audioPlayerService
            Column(Modifier.padding(16.dp)) {
                VocText("听新闻", fontSize = 18.sp)
                VocText(player?.getCurrentAudio()?.value?.title ?: "新湖南语音播报")
                VocText(
                    when (player?.getPlayState()?.value) {
                        AudioPlayState.PLAYING -> "播放中"
                        AudioPlayState.PAUSED -> "已暂停"
                        else -> "未播放"
                    }
                )
            }
        }
    }
}
