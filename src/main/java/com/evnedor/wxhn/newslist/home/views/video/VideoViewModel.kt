package com.evnedor.wxhn.newslist.home.views.video

import cn.com.elrotor.mobile.common.beans.VideoPackage

/** A video item of a news list: the video that it plays. */
class VideoViewModel {
    var videoPackage: VideoPackage? = null
}
