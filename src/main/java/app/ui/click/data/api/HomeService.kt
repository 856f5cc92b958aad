// Stands in for the app's missing HomeService (Retrofit): the home feed, its tabs and parts, the activity
// flow, system messages and activity comments, served at /home/<method>.
package app.ui.click.data.api

import com.galtelix.xmx.repository.entity.HomeListBean
import com.galtelix.xmx.repository.entity.HomeTabBean
import com.galtelix.xmx.repository.entity.SystemMessageBean
import com.galtelix.xmx.repository.entity.common.AwardBean
import com.galtelix.xmx.repository.entity.common.CommentBean
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import com.galtelix.xmx.repository.entity.common.VotesBean
import com.galtelix.xmx.repository.entity.flow.HomeFlowBean
import com.galtelix.xmx.repository.entity.flow.HomeFlowItemBean
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Each method returns a Retrofit Call, so nothing is sent until the caller executes or enqueues
 * it, and one Call can run only once (clone it to retry). Every endpoint is a POST, but the
 * arguments travel as URL query parameters; only vote and updateReadStatus carry a request body.
 * Most lists page with a before cursor, but getComments pages by a seconds timestamp and
 * getHomeContent by an order/offset pair, so the caller must keep whichever cursor the method
 * takes. The paths begin with a slash, so they resolve from the host root of the base URL.
 */
interface HomeService {

    /**
     * No parameters and no body, so the POST goes out empty.
     */
    @POST("/home/getHomeTabs")
    fun getHomeTabs(): Call<List<HomeTabBean>>

    /**
     * An empty before is still sent, as before= with no value, because Retrofit leaves out only
     * null query values.
     */
    @POST("/home/getHomeList")
    fun getHomeList(@Query("before") before: String, @Query("limit") limit: Int): Call<List<HomeListBean>>

    /**
     * Answers with one HomeListBean by id, the same element type that getHomeList and
     * getHomeContent return in lists.
     */
    @POST("/home/getPart")
    fun getPart(@Query("id") id: String): Call<HomeListBean>

    //活动流：onlyFriendsFlow只看关注的人，onlyHaveAward只看有奖的
    @POST("/home/getFlowList")
    fun getFlowList(
        @Query("onlyFriendsFlow") onlyFriendsFlow: Boolean,
        @Query("entrypointId") entrypointId: Int,
        @Query("before") before: String,
        @Query("onlyHaveAward") onlyHaveAward: Boolean
    ): Call<List<HomeFlowItemBean>>

    //最新一条有奖活动
    @POST("/home/flowIsHaveAward")
    fun flowIsHaveAward(): Call<HomeFlowBean>

    /**
     * Unlike the other lists here, this one takes no cursor or limit, so the whole list comes in
     * one answer.
     */
    @POST("/home/systemMessages")
    fun systemMessages(): Call<List<SystemMessageBean>>

    /**
     * The Kotlin parameter is detailId, but the query key is id, and only the key reaches the
     * server. There is no limit, so the page size is set by the server.
     */
    @POST("/home/getActivityComments")
    fun getActivityComments(@Query("id") detailId: String, @Query("before") before: String): Call<List<CommentBean>>

    //内容的评论：type为内容类型，timestamp为分页时间戳（秒，0为最新）
    @POST("/home/getComments")
    fun getComments(
        @Query("id") id: String,
        @Query("type") type: Int,
        @Query("timestamp") timestamp: Int,
        @Query("limit") limit: Int
    ): Call<List<CommentBean>>

    //投票/砍价 body{optionIds}
    @POST("/home/vote")
    fun vote(@Query("id") voteId: String, @Body body: RequestBody): Call<VotesBean>

    //系统消息已读 body{statusRead}
    @POST("/home/updateReadStatus")
    fun updateReadStatus(@Query("id") id: String, @Body body: RequestBody): Call<ReturnIdBean>

    // hc
    //首页一个tab(id)的内容块，从order/offset之后（0,0为第一页）
    @POST("/home/getHomeContent")
    fun getHomeContent(@Query("id") id: String, @Query("order") order: Int, @Query("offset") offset: Int,
                       @Query("limit") limit: Int): Call<List<HomeListBean>>

    //首页信息流的阅读任务完成，领取奖品
    @POST("/home/completeTask")
    fun completeTask(@Query("type") type: String): Call<AwardBean>

    //取消收藏 / 取消点赞（关注页）
    @POST("/home/cancelCollect")
    fun cancelCollect(@Query("type") type: String, @Query("id") id: String): Call<ReturnIdBean>

    /**
     * Same type and id parameters and the same ReturnIdBean answer as cancelCollect; only the path
     * differs.
     */
    @POST("/home/cancelLike")
    fun cancelLike(@Query("type") type: String, @Query("id") id: String): Call<ReturnIdBean>

    //首页活动详情（作者、关注、点赞、评论数）
    @POST("/home/getActivityDetail")
    fun getActivityDetail(@Query("id") id: String): Call<HomeFlowBean>

    //活动的楼层：获奖的评论
    @POST("/home/getFloorComments")
    fun getFloorComments(@Query("id") id: String, @Query("before") before: String): Call<List<CommentBean>>
}
