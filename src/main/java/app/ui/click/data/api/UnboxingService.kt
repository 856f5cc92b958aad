// Stands in for the app's missing UnboxingService (Retrofit): unboxing (晒单) posts, served at
// /unboxing/<method>.
package app.ui.click.data.api

import com.galtelix.xmx.repository.entity.UnboxingAwardedBean
import com.galtelix.xmx.repository.entity.common.CommentBean
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import okhttp3.RequestBody
import com.galtelix.xmx.repository.entity.CircleGroupBean
import com.galtelix.xmx.repository.entity.common.TagInfoBean
import com.galtelix.xmx.repository.entity.common.UnboxingBean
import com.galtelix.xmx.repository.entity.UnboxingApplyBestBean
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Publish and updateUnboxing answer only with a ReturnIdBean; the full post comes from
 * getUnboxingDetail. getUnboxings takes several cursors at once (before, likeCount, offset,
 * lastCreatedAt, updatedAt). All of them are non-null, so every request sends each one, even when
 * it is empty or zero. In getComments, sortField defaults to "". Kotlin fills in that default at
 * the call site, so Retrofit still sends sortField with an empty value. getPublishConfig and
 * getCircleGroups take no arguments and send an empty POST.
 */
interface UnboxingService {

    //发布晒单（标题、摘要、正文、图片、必选标签tab、标签tag、投票），答新晒单的id
    @POST("/unboxing/publish")
    fun publish(@Body body: RequestBody): Call<ReturnIdBean>

    //发布页配置：必选标签tabs、正文提示
    @POST("/unboxing/getPublishConfig")
    fun getPublishConfig(): Call<com.galtelix.xmx.repository.entity.UnboxingPublishConfig>

    //获奖晒单
    @POST("/unboxing/getAwardedList")
    fun getAwardedList(
        @Query("catalogId") catalogId: String,
        @Query("tag") tag: String,
        @Query("before") before: String,
        @Query("limit") limit: Int
    ): Call<List<UnboxingAwardedBean>>

    //修改自己的晒单 body{title, content, images, url, tab, tag, htmlContent, videos, addto*}
    @POST("/unboxing/updateUnboxing")
    fun updateUnboxing(@Query("id") id: String, @Body body: RequestBody): Call<ReturnIdBean>

    /**
     * Mirrors TopicService.getTagInfo with the same tag query and TagInfoBean answer, but on the
     * /unboxing path, so the two are not interchangeable.
     */
    @POST("/unboxing/getTagInfo")
    fun getTagInfo(@Query("tag") tag: String): Call<TagInfoBean>

    //晒单圈的分组（最新一份）
    @POST("/unboxing/getCircleGroups")
    fun getCircleGroups(): Call<CircleGroupBean>
    //晒单详情
    @POST("/unboxing/getUnboxingDetail")
    fun getUnboxingDetail(@Query("id") id: String): Call<UnboxingBean>

    //晒单申请精选的状态
    @POST("/unboxing/getApplyBest")
    fun getApplyBest(@Query("id") id: String): Call<UnboxingApplyBestBean>

    //晒单列表：按分类、状态、标签、奖励状态筛选
    @POST("/unboxing/getUnboxingList")
    fun getUnboxingList(
        @Query("category") category: Int,
        @Query("status") status: Int,
        @Query("tag") tag: String,
        @Query("rewardState") rewardState: String,
        @Query("before") before: String,
        @Query("limit") limit: Int
    ): Call<List<UnboxingBean>>

    // cu
    //晒单圈列表：标签或版块（及分类）下，按before分页；sortField不为空时按它排序，offset为已加载条数
    @POST("/unboxing/getUnboxings")
    fun getUnboxings(
        @Query("tag") tag: String,
        @Query("tab") tab: String,
        @Query("catalogId") catalogId: String,
        @Query("before") before: String,
        @Query("sortField") sortField: String,
        @Query("likeCount") likeCount: Int,
        @Query("offset") offset: Int,
        @Query("lastCreatedAt") lastCreatedAt: String,
        @Query("updatedAt") updatedAt: String,
        @Query("limit") limit: Int
    ): Call<MutableList<UnboxingBean>>

    // i16
    //晒单评论：按before分页（sortField=voteupCount时按点赞数，beforeVoteupCount之下）；activityType不为空时只要获奖评论
    @POST("/unboxing/getComments")
    fun getComments(
        @Query("id") id: String,
        @Query("before") before: String,
        @Query("activityType") activityType: String,
        @Query("beforeVoteupCount") beforeVoteupCount: String,
        @Query("limit") limit: Int,
        @Query("sortField") sortField: String = ""
    ): Call<List<CommentBean>>
}
