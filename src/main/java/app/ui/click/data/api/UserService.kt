// Stands in for the app's missing UserService (Retrofit): the current user, phone binding, sign-in and
// dog food (points), tasks, ranking, refunds and the unread count, served at /user/<method>.
package app.ui.click.data.api

import com.galtelix.xmx.repository.entity.ContinuousCheckBean
import com.galtelix.xmx.repository.entity.DogInfoBean
import com.galtelix.xmx.repository.entity.SonTaskBean
import com.galtelix.xmx.repository.entity.TaskBean
import com.galtelix.xmx.repository.entity.UnReadMessageBean
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import com.galtelix.xmx.repository.entity.common.UserInfoBean
import com.galtelix.xmx.repository.entity.common.LoginBean
import com.galtelix.xmx.repository.entity.ConfigsBean
import com.galtelix.xmx.repository.entity.CoupletInfoBean
import com.galtelix.xmx.repository.entity.liked.LikeHomeFlowBeam
import com.galtelix.xmx.repository.entity.liked.LikedBoothBean
import com.galtelix.xmx.repository.entity.liked.LikedProdBean
import com.galtelix.xmx.repository.entity.liked.LikedProdRecommendBean
import com.galtelix.xmx.repository.entity.liked.LikedTopicBean
import com.galtelix.xmx.repository.entity.liked.LikedUnboxingBean
import com.galtelix.xmx.repository.entity.liked.LikedUserNeedBean
import com.galtelix.xmx.repository.entity.BlockBean
import com.galtelix.xmx.repository.entity.common.ShopInfoBean
import com.galtelix.xmx.repository.entity.common.TagBean
import com.galtelix.xmx.repository.entity.RecommendHistoryBean
import com.galtelix.xmx.repository.entity.common.ProdBean
import com.galtelix.xmx.repository.entity.common.UserCommentBean
import okhttp3.RequestBody
import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.repository.entity.CoupletBean
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Several methods share one path and differ only in how the answer is parsed. These are
 * updateUserInfo and updateProfile, the two getConfigs, and the five methods on /user/getMessages.
 * The method chosen decides the bean type, so it must match the type argument sent. The getLiked*
 * methods take category and keyword as nullable; Retrofit leaves a null value out of the URL,
 * while an empty string is sent as a key with no value.
 */
interface UserService {

    /**
     * Takes no id, unlike getUserInfo(id), which loads a given user's page.
     */
    @POST("/user/getCurrentUser")
    fun getCurrentUser(): Call<UserInfoBean>

    //绑定手机 body{phoneNumber, verifyCode, destroyCode?, weixin?}
    @POST("/user/bindPhone")
    fun bindPhone(@Body body: RequestBody): Call<UserInfoBean>

    /**
     * One UnReadMessageBean carries the unread state; the messages themselves come from the
     * getMessages variants.
     */
    @POST("/user/unReadMessage")
    fun unReadMessage(): Call<UnReadMessageBean>

    /**
     * Only reads the streak state; signInGetDogFood does the signing in.
     */
    @POST("/user/getContinuousCheckState")
    fun getContinuousCheckState(): Call<ContinuousCheckBean>

    //签到领狗粮 body{type}
    @POST("/user/signInGetDogFood")
    fun signInGetDogFood(@Body body: RequestBody): Call<ReturnIdBean>

    /**
     * getDogInfo and getRanking both parse into DogInfoBean, each on its own path.
     */
    @POST("/user/getDogInfo")
    fun getDogInfo(): Call<DogInfoBean>

    @POST("/user/getRanking")
    fun getRanking(): Call<DogInfoBean>

    /**
     * No filter here, while getTaskList(type) returns SonTaskBean entries for one type.
     */
    @POST("/user/getTask")
    fun getTask(): Call<List<TaskBean>>

    /**
     * The Kotlin name is orderidProid, but the query key is id. The body is a prebuilt
     * RequestBody, so the caller sets its content type.
     */
    @POST("/user/updateRefundInfo")
    fun updateRefundInfo(@Query("id") orderidProid: String, @Body body: RequestBody): Call<ReturnIdBean>

    /**
     * followUser, unFollowUser and cancelFollowUser share one signature (a user id sent as id,
     * ReturnIdBean back) and differ only in path.
     */
    @POST("/user/followUser")
    fun followUser(@Query("id") id: String): Call<ReturnIdBean>

    @POST("/user/unFollowUser")
    fun unFollowUser(@Query("id") id: String): Call<ReturnIdBean>

    //某类型的任务及其子任务
    @POST("/user/getTaskList")
    fun getTaskList(@Query("type") type: String): Call<List<SonTaskBean>>
    //修改资料（username/avatar/cover/summary）
    @POST("/user/updateUserInfo")
    fun updateUserInfo(@Body body: RequestBody): Call<UserInfoBean>

    //修改资料，答复为资料页读的LoginBean
    @POST("/user/updateUserInfo")
    fun updateProfile(@Body body: RequestBody): Call<LoginBean>

    //重置密码（verifyCode、password）
    @POST("/user/resetPassword")
    fun resetPassword(@Body body: RequestBody): Call<ReturnIdBean>

    //注销（phoneNumber、verifyCode、reason）
    @POST("/user/destroyAccount")
    fun destroyAccount(@Body body: RequestBody): Call<ReturnIdBean>

    /**
     * Overloads getConfigs(type) on the same path; this form sends no type parameter at all.
     */
    @POST("/user/getConfigs")
    fun getConfigs(): Call<ConfigsBean>

    //单项配置：type为配置名（aboutUs、aboutUserAgreement等），只答这一项
    @POST("/user/getConfigs")
    fun getConfigs(@Query("type") type: String): Call<ConfigsBean>

    //上报完成一次任务（type为任务类型）
    @POST("/user/reportTask")
    fun reportTask(@Query("type") type: String): Call<ReturnIdBean>

    //更换狗狗头像（avatar为上传的文件名）
    @POST("/user/updateDogAvatar")
    fun updateDogAvatar(@Query("avatar") avatar: String): Call<ReturnIdBean>

    //对联：type为get（收到的）或give（送出的）
    @POST("/user/getCouplets")
    fun getCouplets(@Query("type") type: String, @Query("before") before: String, @Query("limit") limit: Int): Call<List<CoupletInfoBean>>

    /**
     * Deletes by id on its own path; service messages go through deleteServiceMessage instead.
     */
    @POST("/user/deleteMessage")
    fun deleteMessage(@Query("id") id: String): Call<ReturnIdBean>

    //我赞过的（按类型，category可空）
    @POST("/user/getLikedProds")
    fun getLikedProds(
        @Query("before") before: String,
        @Query("limit") limit: Int,
        @Query("category") category: String?,
        @Query("keyword") keyword: String?
    ): Call<List<LikedProdBean>>

    /**
     * Same four parameters as getLikedProds; each getLiked* method differs only in path and
     * element type.
     */
    @POST("/user/getLikedProdRecommends")
    fun getLikedProdRecommends(
        @Query("before") before: String,
        @Query("limit") limit: Int,
        @Query("category") category: String?,
        @Query("keyword") keyword: String?
    ): Call<List<LikedProdRecommendBean>>

    /**
     * A null keyword or category is dropped from the URL, but an empty string is sent as keyword=
     * with no value.
     */
    @POST("/user/getLikedUnboxings")
    fun getLikedUnboxings(
        @Query("before") before: String,
        @Query("limit") limit: Int,
        @Query("category") category: String?,
        @Query("keyword") keyword: String?
    ): Call<List<LikedUnboxingBean>>

    @POST("/user/getLikedTopics")
    fun getLikedTopics(
        @Query("before") before: String,
        @Query("limit") limit: Int,
        @Query("category") category: String?,
        @Query("keyword") keyword: String?
    ): Call<List<LikedTopicBean>>

    @POST("/user/getLikedBooths")
    fun getLikedBooths(
        @Query("before") before: String,
        @Query("limit") limit: Int,
        @Query("category") category: String?,
        @Query("keyword") keyword: String?
    ): Call<List<LikedBoothBean>>

    /**
     * The element type is LikeHomeFlowBeam, spelled as the import has it.
     */
    @POST("/user/getLikedHomeFlows")
    fun getLikedHomeFlows(
        @Query("before") before: String,
        @Query("limit") limit: Int,
        @Query("category") category: String?,
        @Query("keyword") keyword: String?
    ): Call<List<LikeHomeFlowBeam>>

    @POST("/user/getLikedUserNeeds")
    fun getLikedUserNeeds(
        @Query("before") before: String,
        @Query("limit") limit: Int,
        @Query("category") category: String?,
        @Query("keyword") keyword: String?
    ): Call<List<LikedUserNeedBean>>

    // bk3
    //可选的对联
    @POST("/user/getCoupletTemplates")
    fun getCouplet(): Call<List<CoupletBean>>

    //赠送对联（beneFactorUserId、couplet）
    @POST("/user/sendCouplet")
    fun sendCouplet(@Body body: JSONObject): Call<ReturnIdBean>
    // rf
    @POST("/user/getRefundInfo")
    fun getRefundInfo(@Query("id") id: String): Call<ShopInfoBean>

    /**
     * This refund call names its query key orderId, while getRefundInfo uses id for its argument.
     */
    @POST("/user/applyRefund")
    fun applyRefund(@Query("orderId") orderId: String, @Body body: RequestBody): Call<ReturnIdBean>

    @POST("/user/cancelFollowUser")
    fun cancelFollowUser(@Query("id") id: String): Call<ReturnIdBean>

    /**
     * Following a tag needs both type and id, but cancelFollowTag sends only the id.
     */
    @POST("/user/followTag")
    fun followTag(@Query("type") type: String, @Query("id") id: String): Call<ReturnIdBean>

    @POST("/user/cancelFollowTag")
    fun cancelFollowTag(@Query("id") id: String): Call<ReturnIdBean>

    /**
     * No user id is passed, unlike getFans and getFollows.
     */
    @POST("/user/getFollowTags")
    fun getFollowTags(@Query("before") before: String, @Query("limit") limit: Int): Call<List<TagBean>>

    /**
     * Type picks which block list to load; before and limit page it.
     */
    @POST("/user/getBlockList")
    fun getBlockList(
        @Query("type") type: String,
        @Query("before") before: String,
        @Query("limit") limit: Int
    ): Call<List<BlockBean>>

    /**
     * Here limit comes before before, the reverse of most pagers in this interface, so positional
     * arguments must keep this order.
     */
    @POST("/user/getFans")
    fun getFans(@Query("userId") userId: String, @Query("limit") limit: Int, @Query("before") before: String): Call<List<UserInfoBean>>

    /**
     * Like bindPhone, this sends a prebuilt RequestBody and answers with UserInfoBean.
     */
    @POST("/user/resetPhone")
    fun resetPhone(@Body body: RequestBody): Call<UserInfoBean>

    /**
     * The query key is supType, not the type that reportTask and getTaskList send.
     */
    @POST("/user/receiveTaskReward")
    fun receiveTaskReward(@Query("supType") supType: String): Call<ReturnIdBean>

    /**
     * The answer is parsed as a ProdBean, not the ReturnIdBean most writes here return.
     */
    @POST("/user/recommendProd")
    fun recommendProd(@Body body: RequestBody): Call<ProdBean>

    @POST("/user/getRecommendHistory")
    fun getRecommendHistory(@Query("before") before: String, @Query("limit") limit: Int): Call<List<RecommendHistoryBean>>

    @POST("/user/feedback")
    fun feedback(@Body body: RequestBody): Call<ReturnIdBean>

    /**
     * The argument order is type, before, userId, limit, which differs from both getFans and the
     * getLiked* methods.
     */
    @POST("/user/getUserComments")
    fun getUserComments(
        @Query("type") type: String,
        @Query("before") before: String,
        @Query("userId") userId: String,
        @Query("limit") limit: Int
    ): Call<List<UserCommentBean>>

    /**
     * Same argument order as getFans: userId, limit, before.
     */
    @POST("/user/getFollows")
    fun getFollows(@Query("userId") userId: String, @Query("limit") limit: Int, @Query("before") before: String): Call<List<UserInfoBean>>
    // sr
    //订单的微信预支付参数（appid、partnerid、prepayid…）
    @POST("/user/orderPay")
    fun orderPay(@Query("orderId") orderId: String): Call<com.alibaba.fastjson.JSONObject>
    // i19: a user's page, and the user's posts of a kind with their count, searched in by the text
    @POST("/user/getUserInfo")
    fun getUserInfo(@Query("id") id: String): Call<UserInfoBean>

    /**
     * Answers with one UserUnboxingBean rather than a list; searchText is sent even when empty.
     */
    @POST("/user/getUserUnboxings")
    fun getUserUnboxings(@Query("userId") userId: String, @Query("searchText") searchText: String, @Query("before") before: String, @Query("limit") limit: Int): Call<com.galtelix.xmx.repository.entity.UserUnboxingBean>

    /**
     * Same shape as getUserUnboxings, parsed into UserTopicBean.
     */
    @POST("/user/getUserTopics")
    fun getUserTopics(@Query("userId") userId: String, @Query("searchText") searchText: String, @Query("before") before: String, @Query("limit") limit: Int): Call<com.galtelix.xmx.repository.entity.UserTopicBean>

    /**
     * Same shape again, parsed into UserBoothBean.
     */
    @POST("/user/getUserBooths")
    fun getUserBooths(@Query("userId") userId: String, @Query("searchText") searchText: String, @Query("before") before: String, @Query("limit") limit: Int): Call<com.galtelix.xmx.repository.entity.UserBoothBean>

    // i19: the caller's trial applications, and the caller's posts that applied for a gold bone
    @POST("/user/getZeroApplies")
    fun getZeroApplies(@Query("before") before: String, @Query("limit") limit: Int): Call<List<com.galtelix.xmx.repository.entity.ZeroApplyBean>>

    /**
     * Entries parse as UnboxingBean, the same type UnboxingService returns for posts.
     */
    @POST("/user/getGoldBoneApplies")
    fun getGoldBoneApplies(@Query("before") before: String, @Query("limit") limit: Int): Call<List<com.galtelix.xmx.repository.entity.common.UnboxingBean>>

    // r19: the caller's messages of a type (comments, or system kinds), the seal banner, deleting a service message
    @POST("/user/getMessages")
    fun getMessages(@Query("type") type: String, @Query("before") before: String, @Query("limit") limit: Int): Call<List<com.galtelix.xmx.repository.entity.common.CommentBean>>

    /**
     * Same path and parameters as getMessages; only the element type differs, so the type passed
     * must name messages shaped like SystemMessageBean.
     */
    @POST("/user/getMessages")
    fun getSystemMessages(@Query("type") type: String, @Query("before") before: String, @Query("limit") limit: Int): Call<List<com.galtelix.xmx.repository.entity.SystemMessageBean>>

    /**
     * No arguments, and the answer is a single bean.
     */
    @POST("/user/getSealMessage")
    fun getSealMessage(): Call<com.galtelix.xmx.repository.entity.SealMessageBean>

    /**
     * Only service messages are deleted here; other messages use deleteMessage.
     */
    @POST("/user/deleteServiceMessage")
    fun deleteServiceMessage(@Query("id") id: String): Call<ReturnIdBean>

    // s19: the caller's interaction messages of a kind (interactType help, vote, feedback); marking a message handled
    @POST("/user/getMessages")
    fun getHelpMessages(@Query("type") type: String, @Query("interactType") interactType: String, @Query("before") before: String, @Query("limit") limit: Int): Call<List<com.galtelix.xmx.repository.entity.InteractHelpMessageBean>>

    /**
     * Shares /user/getMessages with getHelpMessages. The type and interactType values must match
     * the InteractVoteMessageBean parse.
     */
    @POST("/user/getMessages")
    fun getVoteMessages(@Query("type") type: String, @Query("interactType") interactType: String, @Query("before") before: String, @Query("limit") limit: Int): Call<List<com.galtelix.xmx.repository.entity.InteractVoteMessageBean>>

    /**
     * Same path again, parsed as InteractFeedbackMessageBean, so interactType must name feedback
     * messages.
     */
    @POST("/user/getMessages")
    fun getFeedbackMessages(@Query("type") type: String, @Query("interactType") interactType: String, @Query("before") before: String, @Query("limit") limit: Int): Call<List<com.galtelix.xmx.repository.entity.InteractFeedbackMessageBean>>

    /**
     * Type is sent along with the id, so the same id can be marked under different types.
     */
    @POST("/user/markMessage")
    fun markMessage(@Query("id") id: String, @Query("type") type: String): Call<ReturnIdBean>

    // s15: 足迹（按类型）与删除（ids）
    @POST("/user/getFootMarks")
    fun getFootMarks(@Query("type") type: String, @Query("before") before: String, @Query("limit") limit: Int): Call<List<com.galtelix.xmx.repository.entity.common.FootMarkBean>>

    /**
     * The answer is typed Any?, so the caller gets whatever the converter builds and should rely
     * only on success or failure. The ids travel in the prebuilt body.
     */
    @POST("/user/delFootPrint")
    fun delFootPrint(@Body body: RequestBody): Call<Any?>
}
