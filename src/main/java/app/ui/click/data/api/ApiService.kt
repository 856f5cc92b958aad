// Stands in for the app's missing ApiService (Retrofit): the shared likes, wishes, votes, deletes, blocks
// and comment pages, served at /api/<method>.
package app.ui.click.data.api

import com.galtelix.xmx.repository.entity.common.CommentBean
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import com.galtelix.xmx.repository.entity.common.UserBean
import com.galtelix.xmx.repository.entity.common.VotesBean
import com.galtelix.xmx.repository.entity.AppConfigsBean
import okhttp3.RequestBody
import com.galtelix.xmx.repository.entity.common.BulletinBean
import com.galtelix.xmx.repository.entity.common.AboutRecommendBean
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Each method only builds a Retrofit Call, which is sent when the caller executes it
 * (awaitResource here). Every endpoint is a POST; ids and paging go in the query string, and
 * larger payloads go in a RequestBody the caller builds from JSON.
 */
interface ApiService {

    /**
     * The per-type like endpoints take only the item id, because the path fixes the kind of
     * content. likeItem instead passes the type as a query parameter.
     */
    @POST("/api/likeHomeActivity")
    fun likeHomeActivity(@Query("id") id: String): Call<ReturnIdBean>

    @POST("/api/likeUnboxing")
    fun likeUnboxing(@Query("id") id: String): Call<ReturnIdBean>

    @POST("/api/likeProd")
    fun likeProd(@Query("id") id: String): Call<ReturnIdBean>

    @POST("/api/likeBooth")
    fun likeBooth(@Query("id") id: String): Call<ReturnIdBean>

    @POST("/api/likeTopic")
    fun likeTopic(@Query("id") id: String): Call<ReturnIdBean>

    @POST("/api/likeProdRecommend")
    fun likeProdRecommend(@Query("id") id: String): Call<ReturnIdBean>

    /**
     * These are the cancel counterparts of the like endpoints above, one per content type, and
     * each answers with a ReturnIdBean.
     */
    @POST("/api/cancelHomeActivityLike")
    fun cancelHomeActivityLike(@Query("id") id: String): Call<ReturnIdBean>

    @POST("/api/cancelUnboxingLike")
    fun cancelUnboxingLike(@Query("id") id: String): Call<ReturnIdBean>

    @POST("/api/cancelProdLike")
    fun cancelProdLike(@Query("id") id: String): Call<ReturnIdBean>

    @POST("/api/cancelBoothLike")
    fun cancelBoothLike(@Query("id") id: String): Call<ReturnIdBean>

    @POST("/api/cancelTopicLike")
    fun cancelTopicLike(@Query("id") id: String): Call<ReturnIdBean>

    @POST("/api/cancelProdRecommendLike")
    fun cancelProdRecommendLike(@Query("id") id: String): Call<ReturnIdBean>

    //取消评论点赞（晒单/摊位/话题/求助/评论）
    @POST("/api/unboxingCommentLike")
    fun unboxingCommentLike(@Query("id") id: String): Call<ReturnIdBean>

    /**
     * cancelBooth takes only the bare id, like the per-type cancels above.
     */
    @POST("/api/cancelBooth")
    fun cancelBooth(@Query("id") id: String): Call<ReturnIdBean>

    /**
     * CommentCancelVoteUpTask calls this to undo a like on a comment.
     */
    @POST("/api/cancelComment")
    fun cancelComment(@Query("id") id: String): Call<ReturnIdBean>

    /**
     * CancelVoteUpTask posts this answer to the view model's deleteResult.
     */
    @POST("/api/cancelUserNeedLike")
    fun cancelUserNeedLike(@Query("id") id: String): Call<ReturnIdBean>

    /**
     * The generic cancel: both the kind of content and the item id go in the query string.
     */
    @POST("/api/cancelLike")
    fun cancelLike(@Query("type") type: String, @Query("id") id: String): Call<ReturnIdBean>

    //达人投票后点赞 / 取消
    @POST("/api/squat")
    fun squat(@Query("id") id: String): Call<ReturnIdBean>

    /**
     * The counterpart of squat, keyed by the same id.
     */
    @POST("/api/cancelSquat")
    fun cancelSquat(@Query("id") id: String): Call<ReturnIdBean>

    /**
     * wish and cancelWish carry their fields in a JSON body rather than in the query.
     */
    @POST("/api/wish")
    fun wish(@Body body: RequestBody): Call<ReturnIdBean>

    @POST("/api/cancelWish")
    fun cancelWish(@Body body: RequestBody): Call<ReturnIdBean>

    /**
     * This is the only endpoint that answers with VotesBean: the id goes in the query and the
     * choices in the body.
     */
    @POST("/api/vote")
    fun vote(@Query("id") id: String, @Body body: RequestBody): Call<VotesBean>

    @POST("/api/postBeneficiary")
    fun postBeneficiary(@Body body: RequestBody): Call<ReturnIdBean>

    /**
     * The user to block is named inside the body, not the query.
     */
    @POST("/api/blockUser")
    fun blockUser(@Body body: RequestBody): Call<ReturnIdBean>

    /**
     * deleteTopic, deleteUnboxing and deleteBooth each take only the id of the content to remove.
     */
    @POST("/api/deleteTopic")
    fun deleteTopic(@Query("id") id: String): Call<ReturnIdBean>

    @POST("/api/deleteUnboxing")
    fun deleteUnboxing(@Query("id") id: String): Call<ReturnIdBean>

    @POST("/api/deleteBooth")
    fun deleteBooth(@Query("id") id: String): Call<ReturnIdBean>

    /**
     * A comment message is removed by its messageId together with its type.
     */
    @POST("/api/deleteCommentMessage")
    fun deleteCommentMessage(@Query("messageId") messageId: String, @Query("type") type: String): Call<ReturnIdBean>

    //评论及其回复（回复按before/limit分页）
    @POST("/api/getComments")
    fun getComments(
        @Query("type") type: String,
        @Query("id") id: String,
        @Query("before") before: String,
        @Query("limit") limit: Int
    ): Call<CommentBean>

    /**
     * These four detail endpoints differ only in the kind of content the path names; each takes a
     * comment id and answers with one CommentBean.
     */
    @POST("/api/getUnboxingCommentDetail")
    fun getUnboxingCommentDetail(@Query("id") id: String): Call<CommentBean>

    @POST("/api/getTopicCommentDetail")
    fun getTopicCommentDetail(@Query("id") id: String): Call<CommentBean>

    @POST("/api/getBoothCommentDetail")
    fun getBoothCommentDetail(@Query("id") id: String): Call<CommentBean>

    @POST("/api/getHomeActivityCommentDetail")
    fun getHomeActivityCommentDetail(@Query("id") id: String): Call<CommentBean>

    //内容的盖章数
    @POST("/api/getSealInfo")
    fun getSealInfo(@Query("type") type: String, @Query("typeId") typeId: String): Call<ReturnIdBean>

    //盖章的用户（sealId/historyId为空时为最近盖章的用户）
    @POST("/api/getSealUsers")
    fun getSealUsers(@Query("sealId") sealId: String, @Query("historyId") historyId: String): Call<List<UserBean>>

    //公告的评论
    @POST("/api/getBulletinComments")
    fun getBulletinComments(@Query("bulletinId") bulletinId: String, @Query("limit") limit: Int, @Query("before") before: String): Call<List<CommentBean>>

    //公告详情
    @POST("/api/getBulletinDetail")
    fun getBulletinDetail(@Query("id") id: String): Call<BulletinBean>
    //应用配置（文件桶地址等）
    @POST("/api/getAppConfigs")
    fun getAppConfigs(): Call<AppConfigsBean>

    //用户访问记录（type/route/routeId）
    @POST("/api/userLog")
    fun userLog(@Body body: RequestBody): Call<ReturnIdBean>

    //按类型的点赞、收藏、关注、取消关注、解除屏蔽、举报、移除粉丝
    @POST("/api/likeItem")
    fun likeItem(@Query("type") type: String, @Query("id") id: String): Call<ReturnIdBean>

    /**
     * collectItem and the type-keyed endpoints below share likeItem's shape: type picks the kind
     * of content and id the item. For example, VoteUpTask calls likeItem with "user_need" and
     * CommentVoteUpTask with "comment".
     */
    @POST("/api/collectItem")
    fun collectItem(@Query("type") type: String, @Query("id") id: String): Call<ReturnIdBean>

    @POST("/api/followItem")
    fun followItem(@Query("type") type: String, @Query("id") id: String): Call<ReturnIdBean>

    /**
     * The reverse of followItem, with the same type and id pair.
     */
    @POST("/api/unfollowItem")
    fun unfollowItem(@Query("type") type: String, @Query("id") id: String): Call<ReturnIdBean>

    @POST("/api/unblockItem")
    fun unblockItem(@Query("type") type: String, @Query("id") id: String): Call<ReturnIdBean>

    @POST("/api/reportItem")
    fun reportItem(@Query("type") type: String, @Query("id") id: String): Call<ReturnIdBean>

    /**
     * The same type-and-id pair as the endpoints above, here for removing an item of that type.
     */
    @POST("/api/removeTypeItem")
    fun removeTypeItem(@Query("type") type: String, @Query("id") id: String): Call<ReturnIdBean>

    //授权（action为列表位置）
    @POST("/api/authorize")
    fun authorize(
        @Query("type") type: String,
        @Query("id") id: String,
        @Query("action") action: Int,
        @Query("userId") userId: String
    ): Call<ReturnIdBean>

    //内容的点赞数等（刷新一项）
    @POST("/api/refreshTypeData")
    fun refreshTypeData(@Query("type") type: String, @Query("id") id: String): Call<ReturnIdBean>

    /**
     * Unlike the type-keyed endpoints above, this one calls the item typeId, the same name
     * getSealInfo uses.
     */
    @POST("/api/queryTypeDetail")
    fun queryTypeDetail(@Query("type") type: String, @Query("typeId") typeId: String): Call<ReturnIdBean>

    //body: unboxingId / commentId
    @POST("/api/deleteComment")
    fun deleteComment(@Body body: RequestBody): Call<ReturnIdBean>

    /**
     * The comment to like is named inside the body, not in the query.
     */
    @POST("/api/likeComment")
    fun likeComment(@Body body: RequestBody): Call<ReturnIdBean>

    //body: optionIds
    @POST("/api/submitVote")
    fun submitVote(@Query("id") voteId: String, @Body body: RequestBody): Call<ReturnIdBean>

    //body: type, typeId, content 及可选的 images/commentId/mentionId/annexes/replyCommentId
    @POST("/api/submitComment")
    fun submitComment(@Body body: RequestBody): Call<CommentBean>

    /**
     * Sends a comment id with a route name and answers with that comment as a CommentBean.
     */
    @POST("/api/openCommentRoute")
    fun openCommentRoute(@Query("commentId") commentId: String, @Query("routeName") routeName: String): Call<CommentBean>

    //发表评论、回复（公告/晒单/摊位/首页/话题/求助）
    @POST("/api/addBulletinComment")
    fun getBoothAddComment(@Query("id") id: String, @Body body: RequestBody): Call<CommentBean>

    /**
     * The server sees the path, not the method name: publishComment posts to addUnboxingComment,
     * and getBoothAddComment above posts to addBulletinComment.
     */
    @POST("/api/addUnboxingComment")
    fun publishComment(@Query("id") id: String, @Body body: RequestBody): Call<CommentBean>

    /**
     * The booth comment endpoint is this one, at addBoothComment.
     */
    @POST("/api/addBoothComment")
    fun getBoothFlowAddComment(@Query("id") id: String, @Body body: RequestBody): Call<CommentBean>

    /**
     * This is the only add-comment endpoint without an id query parameter, so everything it sends
     * is in the body.
     */
    @POST("/api/addHomeComment")
    fun getHomeAddComment(@Body body: RequestBody): Call<CommentBean>

    /**
     * Topic comments take the topic id in the query, and the comment fields go in the body.
     */
    @POST("/api/addTopicComment")
    fun getTopicAddComment(@Query("id") id: String, @Body body: RequestBody): Call<CommentBean>

    /**
     * getVoteAddComment posts to addUserNeedComment, the help-request comments.
     */
    @POST("/api/addUserNeedComment")
    fun getVoteAddComment(@Query("id") id: String, @Body body: RequestBody): Call<CommentBean>

    //公告：tab为所在版块（空为全部）
    @POST("/api/getBulletins")
    fun getBulletins(@Query("tab") tab: String, @Query("before") before: String, @Query("limit") limit: Int): Call<List<BulletinBean>>

    //相关推荐：同一类型（booth、topic）的其他内容
    @POST("/api/getAboutRecommend")
    fun getAboutRecommend(@Query("type") type: String, @Query("id") id: String): Call<List<AboutRecommendBean>>

    //某内容（type为内容类型）的评论列表，按before/limit分页
    @POST("/api/getCommentList")
    fun getCommentList(
        @Query("type") type: String,
        @Query("id") id: String,
        @Query("before") before: String,
        @Query("limit") limit: Int
    ): Call<List<CommentBean>>

    // cu
    //取消收藏
    @POST("/api/cancelCollectItem")
    fun cancelCollectItem(@Query("type") type: String, @Query("id") id: String): Call<ReturnIdBean>
    // bk3
    //举报内容（routeName、routeId、content）
    @POST("/api/reportContent")
    fun reportContent(@Body body: RequestBody): Call<ReturnIdBean>

    // ud
    //回复评论（replyCommentId为被回复的评论）
    @POST("/api/replyComment")
    fun replyComment(@Body body: RequestBody): Call<CommentBean.CommentReplyBean>
}
