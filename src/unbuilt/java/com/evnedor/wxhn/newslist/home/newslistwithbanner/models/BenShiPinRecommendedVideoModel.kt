/*
 * Loads a page of recommended videos for one news item from the cloud API and turns the response
 * into list view models for the listener. load builds the request from the app ID, newsId and the
 * current pageNumber, and subscribes a BaseObserver that reports back to this model. The result
 * then arrives in onSuccess or onFailure. classId is used only when converting the results, and
 * from is only stored for getFrom.
 */
package com.evnedor.wxhn.newslist.home.newslistwithbanner.models

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.mvvm.model.IBaseModelListener
import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.mobile.common.beans.videos.BenRecommendedListBean
import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.common.db.tables.News_list
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi

import com.evnedor.wxhn.newslist.home.api.XhnCloudNewsListApiInterface
import com.evnedor.wxhn.newslist.home.utils.NewsListConverterUtil

/**
 * 推荐视频
 */
class BenShiPinRecommendedVideoModel constructor(
    listener: IBaseModelListener<List<BaseViewModel>>,
    classId: String,
    newsId: String,
    from: String
) :
    MvvmBaseModel<BenRecommendedListBean, List<BaseViewModel>>(
        true,
        null,
        null,
        listener = listener
    ) {
    private val from: String
    private val classId: String
    private val newsId: String
    /**
     * Updated from each paged response. It is not sent in the request shown here.
     */
    private var lastTime = ""

    fun getFrom(): String {
        return from
    }

    fun getClassId(): String {
        return classId
    }

    fun getNewsId(): String {
        return newsId
    }

    protected override fun onSuccess(
        bean: BenRecommendedListBean,
        isFromCache: Boolean
    ) {
        // Null datas hands the listener an empty list.
        if (bean.datas == null) {
            notifyResultToListener(bean, emptyList(), isFromCache)
            return
        }
        if (isPaging()) {
            // A null lasttime in the response keeps the value from the previous page.
            lastTime = bean.lasttime ?: lastTime
        }
        // Rows are parsed and converted under this model's classId, and the converted list
        // replaces the raw bean in the result passed to the listener.
        val newsListBeans = News_list.parseNewsList(bean.datas, classId,false)
        val viewList = NewsListConverterUtil.convertToViewModels(newsListBeans, classId)
        notifyResultToListener(bean, viewList, isFromCache)
    }

    protected override fun onFailure(throwable: ResponseThrowable) {
        // The error message is passed on to loadFail, which is the failure path the listener sees.
        loadFail(throwable.message)
    }

    /**
     * The page is sent as text, for example page 2 as "2". The !! throws if the application
     * instance is not set. If getBenRecommendedVideos returns null, nothing is subscribed and
     * neither callback runs.
     */
    protected override suspend fun load() {
        ApixhncloudApi.getService(XhnCloudNewsListApiInterface::class.java)
            .getBenRecommendedVideos(
                ComposeBaseApplication.instance!!.getAppId(),
                newsId,
                pageNumber.toString()
            )?.subscribe((BaseObserver(this, this)))
    }

    /**
     * Copies the constructor arguments into the read-only fields. It runs after the property
     * initializers above, so lastTime is already set.
     */
    init {
        this.classId = classId
        this.newsId = newsId
        this.from = from
    }
}
