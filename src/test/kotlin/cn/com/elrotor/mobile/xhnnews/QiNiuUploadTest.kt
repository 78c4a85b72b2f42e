/*
 * Runs QiNiuUpload's shared instance against a stub server that keeps uploaded files in a map by
 * key, and records each upload's callbacks in a Result. The tests check a finished upload's key,
 * progress and served bytes, and that uploads run one at a time. They also check that a failed
 * token fetch frees the slot for the next upload, the two ways a cancel is answered, and that a
 * missing file ends a multi-file upload in its failure with nothing stored.
 */
package cn.com.elrotor.mobile.xhnnews

import android.app.Activity
import cn.com.elrotor.composebase.qiniuupload.MultiFileUploadWithPopupView
import cn.com.elrotor.mobile.xiangwen.qiniuupload.QiNiuUpload
import cn.com.elrotor.mobile.xiangwen.qiniuupload.UploadCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class QiNiuUploadTest {
    @get:Rule
    val stub = StubServerRule()

    /**
     * Keeps the last URL, failure message and percent. A null failure message becomes "failed", so
     * a wait on a non-null failure still ends.
     */
    private class Result : UploadCallback {
        var url: String? = null
        var failure: String? = null
        var progress = 0.0

        override fun onSuccess(url: String) {
            this.url = url
        }

        override fun onFailure(message: String?) {
            failure = message ?: "failed"
        }

        override fun onProgress(percent: Double) {
            progress = percent
        }
    }

    /**
     * Makes a temp .mp4 of the given size, filled with a repeating byte pattern so that a served
     * copy can be compared byte for byte.
     */
    private fun file(size: Int) = File.createTempFile("clip", ".mp4").apply { writeBytes(ByteArray(size) { (it % 251).toByte() }) }

    @Test
    fun uploadsAFileThatItsUrlThenServes() {
        val clip = file(20_000)
        val result = Result()
        QiNiuUpload.getInstance().startUpload("test/${clip.name}", clip.path, 4, result)
        Ui.waitUntil("the upload") { result.url != null }
        // The stored key has today's date, as yyyyMMdd, in front of the given key. For example,
        // test/clip1.mp4 is stored under the date, then /test/clip1.mp4.
        val key = SimpleDateFormat("yyyyMMdd").format(Date()) + "/test/" + clip.name
        assertTrue(result.url!!.endsWith("/files/$key"))
        // Progress ends at exactly 100.
        assertEquals(100.0, result.progress, 0.001)
        // Reading the returned URL gives back the file's bytes unchanged.
        assertEquals(clip.readBytes().toList(), URL(result.url).readBytes().toList())
    }

    @Test
    fun runsOneUploadAtATimeAndFreesTheSlotWhenTheTokenFails() {
        val first = Result()
        val second = Result()
        val clip = file(1000)
        QiNiuUpload.getInstance().startUpload("one/${clip.name}", clip.path, 1, first)
        QiNiuUpload.getInstance().startUpload("two/${clip.name}", clip.path, 1, second)
        Ui.waitUntil("the first upload") { first.url != null }
        // Of two uploads started back to back, the second has not finished when the first is done.
        // Only one file besides the seed files is stored.
        assertEquals(null, second.url)
        assertEquals(1, stub.server.files.keys.count { !it.startsWith("seed/") })

        // With the server stopped, the token fetch fails, so the third upload ends only in its
        // failure.
        stub.server.stop()
        val failed = Result()
        QiNiuUpload.getInstance().startUpload("three/${clip.name}", clip.path, 1, failed)
        Ui.waitUntil("the token failure") { failed.failure != null }
        // The fourth upload against a fresh server completes, which it could not do if the failed
        // upload still held the slot.
        stub.server = Ui.startServer()
        val after = Result()
        QiNiuUpload.getInstance().startUpload("four/${clip.name}", clip.path, 1, after)
        Ui.waitUntil("the upload after the failure") { after.url != null }
        assertEquals(null, failed.url)
    }

    @Test
    fun cancelsTheRunningFileThroughTheSignalAndAnotherAtOnce() {
        var cancelled = 0
        // Cancelling a path that is not uploading calls back at once.
        QiNiuUpload.getInstance().cancelUpload("/not/uploading") { cancelled++ }
        assertEquals(1, cancelled)

        val clip = file(1000)
        val done = Result()
        QiNiuUpload.getInstance().startUpload("a/${clip.name}", clip.path, 1, done)
        Ui.waitUntil("the upload") { done.url != null }
        // A finished file is no longer uploading: its cancel is answered at once, and spares a later upload of it.
        QiNiuUpload.getInstance().cancelUpload(clip.path) { cancelled++ }
        assertEquals(2, cancelled)
        val again = Result()
        QiNiuUpload.getInstance().startUpload("b/${clip.name}", clip.path, 1, again)
        Ui.waitUntil("the upload after the cancel") { again.url != null }
        assertEquals(2, cancelled)

        val stopped = Result()
        QiNiuUpload.getInstance().startUpload("c/${clip.name}", clip.path, 1, stopped)
        // A null path cancels the running upload. The upload ends in its failure and the cancel
        // callback runs once.
        QiNiuUpload.getInstance().cancelUpload(null) { cancelled++ }
        Ui.waitUntil("the cancel") { stopped.failure != null }
        assertEquals(3, cancelled)
        // The cancelled upload never reports a URL.
        assertEquals(null, stopped.url)
    }

    @Test
    fun aMissingFileEndsTheMultiFileUploadInItsFailure() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var failure: String? = null
        // The upload is given a single image path that does not exist and no other files.
        MultiFileUploadWithPopupView.startUpload(activity, listOf("/no/such/file.png"), emptyList(), null, "wenjizhe",
            object : cn.com.elrotor.composebase.qiniuupload.UploadCallback {
                override fun onSuccess(uploadedImageUrlList: List<String>, uploadedVideoUrlList: List<String>, uploadedAudioUrlList: List<String>) {
                    failure = "uploaded"
                }

                override fun onFail(message: String?) {
                    failure = message ?: "failed"
                }
            })
        Ui.waitUntil("the failure") { failure != null }
        // Either callback ends the wait, and only onFail may have run.
        assertTrue(failure != "uploaded")
        // Only the server's seed files remain, so nothing was uploaded.
        assertTrue(stub.server.files.keys.all { it.startsWith("seed/") })
    }
}
