/*
 * A data holder for a video whose url may be absent.
 */
package cn.com.elrotor.mobile.common.beans

class VideoPackage {
    var video: Video? = null

    class Video {
        var url: String? = null
    }
}
