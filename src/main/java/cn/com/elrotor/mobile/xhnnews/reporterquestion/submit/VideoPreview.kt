package cn.com.elrotor.mobile.xhnnews.reporterquestion.submit

import android.content.Context
import android.widget.VideoView

/** A video shown at its first frame; it plays, pauses and resumes with its screen. */
class VideoPreview(context: Context, url: String) : VideoView(context) {
    init {
        setVideoPath(url)
        setOnPreparedListener { seekTo(1) }
    }

    fun release() = stopPlayback()
}
