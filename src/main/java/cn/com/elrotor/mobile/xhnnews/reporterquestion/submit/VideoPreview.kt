package cn.com.elrotor.mobile.xhnnews.reporterquestion.submit

import android.content.Context
import android.widget.VideoView

/**
 * A video shown at its first frame. Its screen starts it on a tap and pauses it on the next one,
 * and pauses, resumes and releases it with its own lifecycle.
 */
class VideoPreview(context: Context, url: String) : VideoView(context) {
    init {
        setVideoPath(url)
        setOnPreparedListener { seekTo(1) }
    }

    fun release() = stopPlayback()
}
