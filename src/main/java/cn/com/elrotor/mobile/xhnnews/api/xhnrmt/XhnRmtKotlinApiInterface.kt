/*
 * Declares the reporter Q&A endpoints as Retrofit suspend calls, used through the service that
 * XhnRmtApi creates. Each call returns a NetworkResponse that callers check for Success before
 * reading the body. The follow list and the area list come back as a bare ReporterListBean, while
 * the other calls wrap their payload in ResultBean, with lists inside ListData. Paged calls send
 * the page number as the page query parameter.
 */
package cn.com.elrotor.mobile.xhnnews.api.xhnrmt

import cn.com.elrotor.composebase.network.kotlincoroutine.networkresponse.NetworkResponse
import cn.com.elrotor.mobile.xhnnews.reporterquestion.bean.ListData
import cn.com.elrotor.mobile.xhnnews.reporterquestion.bean.PortfolioItem
import cn.com.elrotor.mobile.xhnnews.reporterquestion.bean.QuestionDetailBean
import cn.com.elrotor.mobile.xhnnews.reporterquestion.bean.QuestionItem
import cn.com.elrotor.mobile.xhnnews.reporterquestion.bean.QuestionType
import cn.com.elrotor.mobile.xhnnews.reporterquestion.bean.ReporterArea
import cn.com.elrotor.mobile.xhnnews.reporterquestion.bean.ReporterDetail
import cn.com.elrotor.mobile.xhnnews.reporterquestion.bean.ReporterListBean
import cn.com.elrotor.mobile.xhnnews.reporterquestion.bean.ResultBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The reporter Q&A back end. A user is named by the oauth token where the call follows, and by the
 * ioa id where it asks.
 */
interface XhnRmtKotlinApiInterface {
    /**
     * The reporters that the token's user follows, within the app given by appId.
     */
    @GET("reporter/focus/list")
    suspend fun getFocusReporterList(@Query("app_id") appId: String, @Query("token") token: String): NetworkResponse<ReporterListBean>

    /** [status] "1" follows the reporter, "0" stops following. */
    @FormUrlEncoded
    @POST("reporter/focus")
    suspend fun focusReporter(
        @Field("token") token: String,
        @Field("reporter_id") reporterId: String,
        @Field("status") status: String
    ): NetworkResponse<ResultBean<Any>>

    /**
     * The areas that SelectReporterActivity shows as tabs; no user or page is sent.
     */
    @GET("reporter/areas")
    suspend fun getReporterAreas(): NetworkResponse<ResultBean<ListData<ReporterArea>>>

    /**
     * All reporters of one area, fetched for the user that the token names, with no paging.
     */
    @GET("reporter/list")
    suspend fun getAreaReporterList(@Query("area_id") areaId: String, @Query("token") token: String): NetworkResponse<ReporterListBean>

    /** The reporters suggested for a question on the news [newsId]. */
    @GET("reporter/news")
    suspend fun getNewsReporterList(@Query("news_id") newsId: String): NetworkResponse<ReporterListBean>

    /**
     * One reporter's profile, read for the user that the token names.
     */
    @GET("reporter/detail")
    suspend fun getReporterDetail(@Query("reporter_id") reporterId: String, @Query("token") token: String): NetworkResponse<ResultBean<ReporterDetail>>

    /**
     * One page of the reporter's published work; ReporterPagedListModel supplies the page number.
     */
    @GET("reporter/portfolio")
    suspend fun getReporterPortfolio(@Query("reporter_id") reporterId: String, @Query("page") page: Int): NetworkResponse<ResultBean<ListData<PortfolioItem>>>

    @GET("reporter/questions")
    suspend fun getReporterQuestionList(@Query("reporter_id") reporterId: String, @Query("page") page: Int): NetworkResponse<ResultBean<ListData<QuestionItem>>>

    /**
     * The question types, with no user or paging.
     */
    @GET("question/types")
    suspend fun getQuestionTypes(): NetworkResponse<ResultBean<ListData<QuestionType>>>

    /**
     * The ioa id names the asker, and type filters the list as QuestionListModel describes.
     */
    @GET("question/mine")
    suspend fun getMineQuestionList(
        @Query("ioa_id") ioaId: String,
        @Query("type") type: String,
        @Query("page") page: Int
    ): NetworkResponse<ResultBean<ListData<QuestionItem>>>

    /**
     * One question with its comments, by the id that the detail screen receives.
     */
    @GET("question/detail")
    suspend fun getQuestionDetail(@Query("id") id: String): NetworkResponse<ResultBean<QuestionDetailBean>>

    /**
     * Every field is a single string, so lists such as images, videos and reporter ids must each
     * be encoded by the caller into one string.
     */
    @FormUrlEncoded
    @POST("question/submit")
    suspend fun submitReporterQuestion(
        @Field("ioa_id") ioa_id: String,
        @Field("content") content: String,
        @Field("image_list") image_list: String,
        @Field("video_list") video_list: String,
        @Field("channel_id") channel_id: String,
        @Field("reporter_id") reporter_id: String,
        @Field("news_id") news_id: String,
        @Field("reporter_ids") reporter_ids: String
    ): NetworkResponse<ResultBean<Any>>
}
