/*
 * Builds one queue of uploads, images then videos then audios, and walks it with the local upload
 * function. Each success callback starts the next index, so files go strictly one at a time and
 * URLs keep the given order. A non-cancellable dialog shows the step and percent, and its cancel
 * button is rebound for each file. The callback gets onSuccess once after the last file, or onFail
 * on the first failure or on cancel.
 */
package cn.com.elrotor.composebase.qiniuupload

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import cn.com.elrotor.mobile.xiangwen.qiniuupload.QiNiuUpload
import java.io.File
import cn.com.elrotor.mobile.xiangwen.qiniuupload.UploadCallback as FileUploadCallback

/**
 * Uploads images, videos and audios one after another through QiNiuUpload (which runs one upload
 * at a time) under a popup that shows the progress and can cancel; then hands back their URLs.
 */
object MultiFileUploadWithPopupView {
    private const val TYPE_FILE = 1
    private const val TYPE_VIDEO = 4

    /**
     * Each upload carries the list its URL is appended to, so one queue fills three lists.
     */
    private class Upload(val path: String, val type: Int, val urls: MutableList<String>)

    fun startUpload(
        activity: Activity,
        images: List<String>?,
        videos: List<String>?,
        audios: List<String>?,
        dir: String,
        callback: UploadCallback
    ) {
        val imageUrls = ArrayList<String>()
        val videoUrls = ArrayList<String>()
        val audioUrls = ArrayList<String>()
        /**
         * For example, 2 images and 1 video give 3 uploads, shown as 1/3, 2/3 and 3/3.
         */
        val uploads = images.orEmpty().map { Upload(it, TYPE_FILE, imageUrls) } +
            videos.orEmpty().map { Upload(it, TYPE_VIDEO, videoUrls) } +
            audios.orEmpty().map { Upload(it, TYPE_FILE, audioUrls) }
        val popup = AlertDialog.Builder(activity).setTitle("上传中").setMessage("")
            .setCancelable(false).setNegativeButton("取消", null).create()
        popup.show()
        var cancelled = false

        fun upload(index: Int) {
            // An empty queue reaches this branch at once, giving onSuccess with three empty lists.
            if (index == uploads.size) {
                popup.dismiss()
                callback.onSuccess(imageUrls, videoUrls, audioUrls)
                return
            }
            val current = uploads[index]
            val step = "${index + 1}/${uploads.size}"
            popup.setMessage(step)
            // The listener is set after show, which replaces the default dismiss, so the dialog
            // stays open until cancelUpload's callback dismisses it.
            popup.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener {
                cancelled = true
                QiNiuUpload.getInstance().cancelUpload(current.path) {
                    popup.dismiss()
                    callback.onFail("上传已取消")
                }
            }
            QiNiuUpload.getInstance().startUpload("$dir/${File(current.path).name}", current.path, current.type,
                object : FileUploadCallback {
                    override fun onSuccess(url: String) {
                        // Callbacks that arrive after a cancel are dropped, so no next step or
                        // second result follows.
                        if (cancelled) return
                        current.urls.add(url)
                        upload(index + 1)
                    }

                    override fun onFailure(message: String?) {
                        if (cancelled) return
                        popup.dismiss()
                        callback.onFail(message)
                    }

                    override fun onProgress(percent: Double) {
                        // toInt truncates, so 45.9 shows as 45%.
                        popup.setMessage("$step  ${percent.toInt()}%")
                    }
                })
        }
        upload(0)
    }
}
