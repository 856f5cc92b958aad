/*
 * Gives content screens one set of network actions (likes, collects, follows, comments, votes,
 * wishes, beneficiaries, detail loads, user info and app configs) and exposes each outcome through
 * a ResultLiveData field that screens observe. Most public methods build a JSON body or a request
 * object and hand it to fetchResource, launchUI or viewModelScope.launch. The response is then
 * posted, not set, to a field chosen by a type string. The routing tables in like, cancelVoteup,
 * getDetail, publishComment and sendBeneficiary decide which field that is, not the field names,
 * so read them to know what to observe. Actions that need a user check the top activity first and
 * stop with a toast when the check fails.
 */
package com.galtelix.xmx.common.base

import com.galtelix.xmx.repository.network.await
import com.galtelix.xmx.repository.network.toRequestBody
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.common.util.ActivityTracker
import app.core.lib.data.repository.request.ContentHelper
import app.core.lib.data.repository.request.ContentRepository
import app.core.lib.data.repository.request.AppConfigsRequest
import app.request.user.UserInfoRequest
import app.request.user.VerifyCodeRequest
import app.core.lib.data.repository.request.UserLogRequest
import app.core.lib.data.repository.AuthorizedRequest
import com.galtelix.xmx.common.util.LoginGuard
import com.galtelix.xmx.common.util.UserSession
import app.ui.click.data.network.ApiServices
import app.core.lib.network.api.support.ApiRequest
import com.galtelix.xmx.repository.network.ResultLiveData
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.galtelix.xmx.repository.entity.AppConfigsBean
import com.galtelix.xmx.repository.entity.common.BoothBean
import com.galtelix.xmx.repository.entity.common.CommentBean
import com.galtelix.xmx.repository.entity.common.ProdBean
import com.galtelix.xmx.repository.entity.common.ProdRecommendBean
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import com.galtelix.xmx.repository.entity.common.TopicBean
import com.galtelix.xmx.repository.entity.common.UnboxingBean
import com.galtelix.xmx.repository.entity.common.UserInfoBean
import com.galtelix.xmx.repository.entity.common.VerifyCodeBean
import com.galtelix.xmx.repository.entity.common.VotesBean
import com.galtelix.xmx.repository.network.Status
import androidx.lifecycle.MutableLiveData
import com.galtelix.xmx.common.base.FollowRequest
import app.request.user.UserRepository
import com.galtelix.xmx.repository.network.Resource
import kotlin.NotImplementedError
import androidx.lifecycle.viewModelScope
import com.galtelix.xmx.repository.network.awaitResource
import com.galtelix.xmx.repository.network.requestBody
import kotlinx.coroutines.launch
import app.request.user.UnFollowRequest
import lib.data.source.remote.flow.FlowNet
import lib.utils.core.ext.awaitResult
import com.galtelix.xmx.common.ext.hasContent
import com.galtelix.xmx.repository.network.toJsonBody
import kotlinx.coroutines.CoroutineScope

/**
 * Open so screen models can extend it and inherit every result field; the request objects built
 * below take this instance as a constructor argument.
 */
open class BaseContentViewModel : BaseViewModel() {


    /**
     * Source of the detail loads in getDetail.
     */
    @JvmField val repository = ContentRepository()
    @JvmField val helper = ContentHelper()

    /**
     * Posted on every getAppConfigs call, whatever the status.
     */
    @JvmField val appConfigs = ResultLiveData<AppConfigsBean>()
    /**
     * Posted only when getAppConfigs is called with isSticky = true, so observers here see fewer
     * updates than on appConfigs.
     */
    @JvmField val appConfigsSticky = ResultLiveData<AppConfigsBean>()
    /**
     * Filled by userLog, which never runs without a current user.
     */
    @JvmField val userLogResult = ResultLiveData<ReturnIdBean>()
    /**
     * Filled by getDetail for type "unboxing".
     */
    @JvmField val unboxingListResult = ResultLiveData<UnboxingBean>()
    /**
     * Filled by getDetail for type "topic" through getTopicList.
     */
    @JvmField val topicListResult = ResultLiveData<TopicBean>()

    /**
     * getDetail posts "booth", "prod", "prodRecommend" and "user_need" detail loads into the next
     * four fields, with "user_need" landing in topicDetailResult.
     */
    @JvmField val boothResult = ResultLiveData<BoothBean>()
    @JvmField val prodResult = ResultLiveData<ProdBean>()
    @JvmField val prodRecommendResult = ResultLiveData<ProdRecommendBean>()
    @JvmField val topicDetailResult = ResultLiveData<TopicBean>()
    @JvmField val topicLikeResult = ResultLiveData<ReturnIdBean>()

    @JvmField val voteResult = ResultLiveData<ReturnIdBean>()
    @JvmField val commentLikeResult = ResultLiveData<ReturnIdBean>()
    /**
     * sendBeneficiary posts here for type "unboxing".
     */
    @JvmField val unboxingResult = ResultLiveData<ReturnIdBean>()
    /**
     * cancelVoteup posts here for type "unboxing", with the position stamped on the data.
     */
    @JvmField val unboxingCommentLikeResult = ResultLiveData<ReturnIdBean>()
    /**
     * like() posts "unboxing" likes here.
     */
    @JvmField val topicCollectLikeResult = ResultLiveData<ReturnIdBean>()
    @JvmField val topicCollectResult = ResultLiveData<ReturnIdBean>()

    /**
     * publishComment posts "unboxing" comments here.
     */
    @JvmField val commentResult = ResultLiveData<CommentBean>()
    @JvmField val commentDeleteResult = ResultLiveData<ReturnIdBean>()
    @JvmField val commentReplyResult = ResultLiveData<CommentBean.CommentReplyBean>()
    @JvmField val replyDeleteResult = ResultLiveData<ReturnIdBean>()
    /**
     * sendBeneficiary posts here for "unboxing_comment"; the next field takes
     * "unboxing_comment_comment".
     */
    @JvmField val unboxingCommentResult = ResultLiveData<ReturnIdBean>()
    @JvmField val unboxingCommentReplyResult = ResultLiveData<ReturnIdBean>()

    /**
     * wish() posts here, carrying the caller's position.
     */
    @JvmField val topicCommentReplyResult = ResultLiveData<ReturnIdBean>()
    /**
     * cancelWish posts here.
     */
    @JvmField val topicCommentDeleteResult = ResultLiveData<ReturnIdBean>()
    /**
     * sendBeneficiary posts here for type "topic".
     */
    @JvmField val topicResult = ResultLiveData<ReturnIdBean>()
    /**
     * cancelVoteup posts here for both "topic" and "treehole".
     */
    @JvmField val userNeedDeleteResult = ResultLiveData<ReturnIdBean>()
    /**
     * like() posts "topic" likes here.
     */
    @JvmField val activityCommentResult = ResultLiveData<ReturnIdBean>()
    @JvmField val activityCommentReplyResult = ResultLiveData<ReturnIdBean>()
    /**
     * publishComment posts "topic" and "treehole" comments here.
     */
    @JvmField val commentDetailResult = ResultLiveData<CommentBean>()

    @JvmField val topicCommentLikeResult = ResultLiveData<ReturnIdBean>()
    @JvmField val commentReplyDetailResult = ResultLiveData<CommentBean.CommentReplyBean>()
    @JvmField val userNeedResult = ResultLiveData<ReturnIdBean>()
    /**
     * sendBeneficiary posts "topic_comment" here and "topic_comment_comment" in the next field.
     */
    @JvmField val topicCommentResult = ResultLiveData<ReturnIdBean>()
    @JvmField val topicCommentCommentResult = ResultLiveData<ReturnIdBean>()

    @JvmField val userNeedListResult = ResultLiveData<ReturnIdBean>()
    /**
     * cancelVoteup posts "booth" cancellations here.
     */
    @JvmField val userNeedCommentResult = ResultLiveData<ReturnIdBean>()
    /**
     * like() posts "booth" likes here.
     */
    @JvmField val activityResult = ResultLiveData<ReturnIdBean>()
    @JvmField val activityCommentDetailResult = ResultLiveData<ReturnIdBean>()
    /**
     * publishComment posts "booth" comments here.
     */
    @JvmField val homeCommentResult = ResultLiveData<CommentBean>()
    /**
     * like() posts "home_activity" likes here.
     */
    @JvmField val homeActivityResult = ResultLiveData<ReturnIdBean>()
    @JvmField val homeCommentReplyResult = ResultLiveData<CommentBean.CommentReplyBean>()
    @JvmField val homeCommentLikeResult = ResultLiveData<ReturnIdBean>()
    @JvmField val homeCommentDeleteResult = ResultLiveData<ReturnIdBean>()
    /**
     * like() posts "prod" likes here.
     */
    @JvmField val homeActivityLikeResult = ResultLiveData<ReturnIdBean>()
    @JvmField val homeActivityCollectResult = ResultLiveData<ReturnIdBean>()
    @JvmField val userMessageResult = ResultLiveData<ReturnIdBean>()
    /**
     * deleteCommentMessage posts here, with no position.
     */
    @JvmField val userInfoResult = ResultLiveData<ReturnIdBean>()
    /**
     * cancelVoteup posts "prod_comment" cancellations here.
     */
    @JvmField val userFollowResult = ResultLiveData<ReturnIdBean>()
    /**
     * like() posts "prodRecommend" likes here.
     */
    @JvmField val userBlockResult = ResultLiveData<ReturnIdBean>()
    @JvmField val userReportResult = ResultLiveData<ReturnIdBean>()
    @JvmField val userCommentDeleteResult = ResultLiveData<ReturnIdBean>()
    @JvmField val userCommentResult = ResultLiveData<ReturnIdBean>()
    @JvmField val userCommentLikeResult = ResultLiveData<ReturnIdBean>()
    /**
     * cancelVoteup posts "prodRecommend_comment" cancellations here.
     */
    @JvmField val prodCommentResult = ResultLiveData<ReturnIdBean>()
    /**
     * follow("user", ...) posts here.
     */
    @JvmField val prodCommentReplyResult = ResultLiveData<ReturnIdBean>()
    /**
     * unFollow("user", ...) posts here.
     */
    @JvmField val prodLikeResult = ResultLiveData<ReturnIdBean>()
    /**
     * sendBeneficiary posts type "user_need" here.
     */
    @JvmField val userNeedReplyResult = ResultLiveData<ReturnIdBean>()
    /**
     * cancelVoteup posts "user_need" cancellations here.
     */
    @JvmField val userNeedLikeResult = ResultLiveData<ReturnIdBean>()
    @JvmField val boothCommentReplyResult = ResultLiveData<CommentBean.CommentReplyBean>()
    /**
     * publishComment posts "home_flow" comments here.
     */
    @JvmField val boothCommentResult = ResultLiveData<CommentBean>()
    @JvmField val boothReplyResult = ResultLiveData<CommentBean.CommentReplyBean>()
    /**
     * publishComment posts "bulletin" comments here, typed as CommentBean.
     */
    @JvmField val boothCommentLikeResult = ResultLiveData<CommentBean>()
    @JvmField val boothLikeResult = ResultLiveData<ReturnIdBean>()
    @JvmField val boothCollectResult = ResultLiveData<ReturnIdBean>()
    @JvmField val boothDeleteResult = ResultLiveData<ReturnIdBean>()
    /**
     * publishComment posts "user_need" and "user_need_comment" comments here.
     */
    @JvmField val voteCommentResult = ResultLiveData<CommentBean>()
    @JvmField val voteReplyResult = ResultLiveData<CommentBean.CommentReplyBean>()
    /**
     * squat posts here and squatCancel posts to the next field, each only for "prodRecommend".
     */
    @JvmField val voteLikeResult = ResultLiveData<ReturnIdBean>()
    @JvmField val voteCollectResult = ResultLiveData<ReturnIdBean>()
    @JvmField val signInResult = ResultLiveData<ReturnIdBean>()
    @JvmField val signOutResult = ResultLiveData<ReturnIdBean>()
    /**
     * voteRequest posts here.
     */
    @JvmField val votesResult = ResultLiveData<VotesBean>()
    @JvmField val configResult = ResultLiveData<ReturnIdBean>()
    /**
     * getUserInfo posts here.
     */
    @JvmField val userInfo = ResultLiveData<UserInfoBean>()
    @JvmField val userInfoUpdate = ResultLiveData<UserInfoBean>()
    /**
     * sendSmsCode posts here.
     */
    @JvmField val smsCodeResult = ResultLiveData<VerifyCodeBean>()
    @JvmField val phoneBindResult = ResultLiveData<ReturnIdBean>()
    @JvmField val phoneUnbindResult = ResultLiveData<ReturnIdBean>()
    @JvmField val passwordCommentResult = ResultLiveData<CommentBean>()
    /**
     * sendBeneficiary posts "user_need_comment" here.
     */
    @JvmField val userNeedReplyCommentResult = ResultLiveData<ReturnIdBean>()
    @JvmField val feedbackResult = ResultLiveData<ReturnIdBean>()
    /**
     * sendBeneficiary posts both "home_activity_comment" and "home_activity_comment_comment" here,
     * so observers cannot tell the two apart by field.
     */
    @JvmField val homeActivityCommentReplyResult = ResultLiveData<ReturnIdBean>()

    /**
     * position defaults to -1 and is passed on with type and id to LikeItemRequest; no check on id
     * here, unlike reportItem or unfollowItem.
     */
    fun likeItem(type: String, id: String, position: Int = -1) {
        // checkLogin gets the current top activity and isJump = true; when it returns false the
        // toast is shown and nothing is sent. The same guard opens every login-gated method below.
        if (!LoginGuard.checkLogin(ActivityTracker.getInstance().getTopActivity(), isJump = true)) {
            ToastUtils.showShort("请您先登录~")
            return
        }
        fetchResource(request = LikeItemRequest(type, id, position, this))
    }

    /**
     * Same guard and argument flow as likeItem, through CollectItemRequest.
     */
    fun collectItem(type: String, id: String, position: Int = -1) {
        if (!LoginGuard.checkLogin(ActivityTracker.getInstance().getTopActivity(), isJump = true)) {
            ToastUtils.showShort("请您先登录~")
            return
        }
        fetchResource(request = CollectItemRequest(type, id, position, this))
    }

    /**
     * Each id goes into the body only when non-empty; with both null or empty the request still
     * goes out with an empty body.
     */
    fun deleteComment(unboxingId: String?, commentId: String? = null, position: Int = -1) {
        if (!LoginGuard.checkLogin(ActivityTracker.getInstance().getTopActivity(), isJump = true)) {
            ToastUtils.showShort("请您先登录~")
            return
        }
        val body = JSONObject()
        if (!unboxingId.isNullOrEmpty()) body["unboxingId"] = unboxingId
        if (!commentId.isNullOrEmpty()) body["commentId"] = commentId
        fetchResource(request = DeleteCommentRequest(body, position, this))
    }

    /**
     * On success with data, the response's qiniuBucketUrl updates AppConfig. On any other status
     * the value cached in UserSession is used instead, and if that is null too the old value
     * stays. Success with null data also leaves the old value.
     */
    fun getAppConfigs(isSticky: Boolean) {
        fetchResource {
            val result = ApiRequest.execute(AppConfigsRequest())
            when (result.status) {
                Status.SUCCESS -> {
                    result.data?.let { AppConfig.qiniuBucketUrl = it.qiniuBucketUrl }
                }

                else -> {
                    UserSession.appConfig()?.let { AppConfig.qiniuBucketUrl = it.qiniuBucketUrl }
                }
            }
            // The result is posted whatever its status, so observers must check status themselves.
            appConfigs.postValue(result)
            if (isSticky) {
                appConfigsSticky.postValue(result)
            }
        }
    }

    /**
     * Needs no login, but an empty id skips the request.
     */
    fun refreshTypeData(type: String, id: String) {
        if (id.isEmpty()) return
        fetchResource(request = RefreshTypeDataRequest(type, this, id))
    }

    /**
     * Posts whatever ApiRequest.execute returns, error statuses included.
     */
    fun getUserInfo() {
        fetchResource {
            val result = ApiRequest.execute(UserInfoRequest())
            userInfo.postValue(result)
        }
    }

    /**
     * The empty-id check runs after the login guard, so a logged-out user still gets the prompt
     * for an empty id. The request object used is UnFollowCoroutine with (type, this, id).
     */
    fun reportItem(type: String, id: String) {
        if (!LoginGuard.checkLogin(ActivityTracker.getInstance().getTopActivity(), isJump = true)) {
            ToastUtils.showShort("请您先登录~")
            return
        }
        if (id.isEmpty()) return
        fetchResource(request = UnFollowCoroutine(type, this, id))
    }

    /**
     * Like likeItem but through FollowItemRequest; id is not checked for emptiness.
     */
    fun followItem(type: String, id: String, position: Int = -1) {
        if (!LoginGuard.checkLogin(ActivityTracker.getInstance().getTopActivity(), isJump = true)) {
            ToastUtils.showShort("请您先登录~")
            return
        }
        fetchResource(request = FollowItemRequest(type, id,position,  this))
    }

    /**
     * Needs no login, and the phone string is sent as given under "phoneNumber" without validation
     * here.
     */
    fun sendSmsCode(phone: String) {
        val body = JSONObject().apply {
            this["phoneNumber"] = phone
        }
        fetchResource {
            val result = ApiRequest.execute(VerifyCodeRequest(body.toRequestBody()))
            smsCodeResult.postValue(result)
        }
    }

    /**
     * Guarded, then skipped on empty id, as in reportItem.
     */
    fun unblockItem(type: String, id: String) {
        if (!LoginGuard.checkLogin(ActivityTracker.getInstance().getTopActivity(), isJump = true)) {
            ToastUtils.showShort("请您先登录~")
            return
        }
        if (id.isEmpty()) return
        fetchResource(request = UnblockItemRequest(type, id, this))
    }

    /**
     * Same order of checks as unblockItem, through UnfollowItemRequest.
     */
    fun unfollowItem(type: String, id: String) {
        if (!LoginGuard.checkLogin(ActivityTracker.getInstance().getTopActivity(), isJump = true)) {
            ToastUtils.showShort("请您先登录~")
            return
        }
        if (id.isEmpty()) return
        fetchResource(request = UnfollowItemRequest(type, id, this))
    }

    /**
     * Returns at once with no current user, so no body is built and userLogResult is not posted.
     */
    fun userLog(type: String, route: String, routeId: String) {
        if (UserSession.currentUser() == null) return
        fetchResource {
            val body = JSONObject().apply {
                this["type"] = type
                this["route"] = route
                this["routeId"] = routeId
            }
            val result = ApiRequest.execute(UserLogRequest(body))
            userLogResult.postValue(result)
        }
    }

    /**
     * voteId travels outside the body; the body holds only the optionIds array.
     */
    fun submitVote(voteId: String, optionIds: JSONArray) {
        val body = JSONObject().apply {
            this["optionIds"] = optionIds
        }
        fetchResource(request = SubmitVoteRequest(voteId, body, this))
    }

    /**
     * unboxingId is always set from id, while commentId is added only when non-empty, e.g.
     * likeComment("u1") sends {"unboxingId":"u1"}.
     */
    fun likeComment(id: String, commentId: String? = null, position: Int = -1) {
        if (!LoginGuard.checkLogin(ActivityTracker.getInstance().getTopActivity(), isJump = true)) {
            ToastUtils.showShort("请您先登录~")
            return
        }
        val body = JSONObject().apply {
            this["unboxingId"] = id
        }
        if (!commentId.isNullOrEmpty()) {
            body["commentId"] = commentId
        }
        fetchResource(request = LikeCommentRequest(body, position, this))
    }

    /**
     * Needs no login here; every argument, nullable ones included, is handed unchanged to
     * SubmitCommentRequest.
     */
    fun submitComment(
        type: String,
        typeId: String,
        content: String,
        images: String? = null,
        parentId: String? = null,
        replyBean: CommentBean? = null,
        mentionId: String? = null,
        annexes: List<String>? = null,
    ) {
        fetchResource(
            request = SubmitCommentRequest(
                images = images,
                content = content,
                parentId = parentId,
                mentionId = mentionId,
                annexes = annexes,
                replyBean = replyBean,
                type = type,
                typeId = typeId,
                viewModel = this
            )
        )
    }

    /**
     * No login or empty-id check; type and typeId are passed straight to QueryTypeDetailRequest.
     */
    fun queryTypeDetail(type: String, typeId: String) {
        fetchResource(request = QueryTypeDetailRequest(type, this, typeId))
    }

    fun openCommentRoute(commentId: String, routeName: String) {
        fetchResource(request = OpenCommentRouteRequest(commentId, routeName, this))
    }

    /**
     * Packs type and typeId into one body and runs BlockCoroutine's invokeSuspend inside
     * fetchResource, rather than passing a request object.
     */
    fun queryTypeInfo(type: String, typeId: String) {
        val body = JSONObject().apply {
            this["type"] = type
            this["typeId"] = typeId
        }
        fetchResource { BlockCoroutine(body, this@BaseContentViewModel).invokeSuspend() }
    }

    /**
     * action defaults to -1 and userId to an empty string when the caller has neither.
     */
    fun sendAuthorizedRequest(
        type: String,
        id: String,
        action: Int = -1,
        userId: String = ""
    ) {
        val activity = ActivityTracker.getInstance().getTopActivity()
        if (!LoginGuard.checkLogin(activity, isJump = true)) {
            ToastUtils.showShort("请您先登录~")
            return
        }
        fetchResource(request = AuthorizedRequest(type, this, id, action, userId))
    }

    /**
     * Guarded, then skipped on empty id, as in reportItem.
     */
    fun removeTypeItem(type: String, id: String) {
        if (!(LoginGuard.checkLogin(ActivityTracker.getInstance().getTopActivity(), isJump = true))) {
            ToastUtils.showShort("请您先登录~")
            return
        }
        if (id.isEmpty()) return
        fetchResource(request = RemoveTypeItemRequest(type, this, id))
    }

    /**
     * Shared by unFollow and follow; created once with this model.
     */
    private val userRepository = UserRepository()

    /**
     * Only "user" is handled; any other type runs an empty block, with no error and no post.
     */
    fun unFollow(type: String, id: String) {
        fetchResource {
            when (type) {
                "user" -> {
                    prodLikeResult.postValue(userRepository.unFUser(UnFollowRequest(id)))
                }
            }
        }
    }

    /**
     * 通用点赞
     */
    fun like(type: String, id: String, position: Int = -1) {
        // Runs in viewModelScope directly instead of fetchResource. Each branch stamps the
        // caller's position on non-null data before posting, so a list can update one row, e.g.
        // like("booth", id, 3) posts data with position 3 to activityResult.
        viewModelScope.launch {
            when (type) {
                "home_activity" -> {
                    val resource = ApiServices.getApiService().likeHomeActivity(id).awaitResource()
                    resource.data?.position = position
                    homeActivityResult.postValue(resource)
                }
                "unboxing" -> {
                    val resource = ApiServices.getApiService().likeUnboxing(id).awaitResource()
                    resource.data?.position = position
                    topicCollectLikeResult.postValue(resource)
                }
                "prod" -> {
                    val resource = ApiServices.getApiService().likeProd(id).awaitResource()
                    resource.data?.position = position
                    homeActivityLikeResult.postValue(resource)
                }
                "booth" -> {
                    val resource = ApiServices.getApiService().likeBooth(id).awaitResource()
                    resource.data?.position = position
                    activityResult.postValue(resource)
                }
                "topic" -> {
                    val resource = ApiServices.getApiService().likeTopic(id).awaitResource()
                    resource.data?.position = position
                    activityCommentResult.postValue(resource)
                }
                "prodRecommend" -> {
                    val resource = ApiServices.getApiService().likeProdRecommend(id).awaitResource()
                    resource.data?.position = position
                    userBlockResult.postValue(resource)
                }
                else -> {
                    // The error is thrown inside the launched coroutine, not at the call site, so
                    // callers get no exception back.
                    throw NotImplementedError("($type) nonsupport! please check your code! ")
                }
            }
        }
    }

    /**
     * 达人投票后 点赞
     */
    fun squat(type: String, id: String) {
        // Only "prodRecommend" is handled; other types launch a coroutine that does nothing.
        viewModelScope.launch {
            when (type) {
                "prodRecommend" -> {
                    voteLikeResult.postValue(
                        ApiServices.getApiService().squat(id).awaitResource()
                    )
                }
            }
        }
    }

    /**
     * 达人投票后 取消点赞
     */
    fun squatCancel(type: String, id: String) {
        // Mirror of squat for cancelling; other types do nothing.
        viewModelScope.launch {
            when (type) {
                "prodRecommend" -> {
                    voteCollectResult.postValue(
                        ApiServices.getApiService().cancelSquat(id).awaitResource()
                    )
                }
            }
        }
    }

    /**
     * 许愿
     */
    fun wish(json: JSONObject, position: Int = -1) {
        // The JSON body goes through requestBody(), while cancelWish uses toRequestBody();
        // position is stamped when data is non-null.
        viewModelScope.launch {
            val resource = ApiServices.getApiService().wish(json.requestBody()).awaitResource()
            resource.data?.position = position
            topicCommentReplyResult.postValue(resource)
        }
    }

    /**
     * 达人投票
     */
    fun voteRequest(id: String, json: JSONObject) {
        // Posts the vote response without any position.
        viewModelScope.launch {
            votesResult.postValue(
                ApiServices.getApiService().vote(id, json.requestBody()).awaitResource()
            )
        }
    }

    /**
     * Casts data to ReturnIdBean? and sets position only when it is non-null; it is used only by
     * the cancel methods below, whose responses carry ReturnIdBean.
     */
    private fun Resource<*>.applyPosition(position: Int) {
        (this.data as ReturnIdBean?)?.run { this.position = position }
    }

    /**
     * Expression body, so it returns whatever fetchResource returns; only "user" does any work.
     */
    fun follow(type: String, id: String) = fetchResource {

        when (type) {
            "user" -> prodCommentReplyResult.postValue(userRepository.followUser(FollowRequest(id)))
        }
    }

    /**
     * A suspend function, so callers must supply the coroutine. Each branch awaits the call,
     * stamps position through applyPosition and posts. An unknown type throws NotImplementedError
     * straight to the caller.
     */
    suspend fun cancelVoteup(type: String, id: String, position: Int) {
        when (type) {
            "unboxing" -> {
                unboxingCommentLikeResult.apply {
                    postValue(ApiServices.getApiService().unboxingCommentLike(id).await().apply { applyPosition(position) })
                }
            }
            "booth" -> {
                userNeedCommentResult.apply {
                    postValue(ApiServices.getApiService().cancelBooth(id).await().apply { applyPosition(position) })
                }
            }
            "topic", "treehole" -> {
                userNeedDeleteResult.apply {
                    postValue(ApiServices.getApiService().cancelComment(id).await().apply { applyPosition(position) })
                }
            }
            "user_need" -> {
                userNeedLikeResult.apply {
                    postValue(ApiServices.getApiService().cancelUserNeedLike(id).await().apply { applyPosition(position) })
                }
            }
            "prod_comment" -> {
                // "prod_comment" and "prodRecommend_comment" share cancelLike, with the first
                // argument picking "prod" or "prodRecommend".
                userFollowResult.apply {
                    postValue(ApiServices.getApiService().cancelLike("prod", id).await().apply { applyPosition(position) })
                }
            }

            "prodRecommend_comment" -> {
                prodCommentResult.apply {
                    postValue(ApiServices.getApiService().cancelLike("prodRecommend", id).await().apply { applyPosition(position) })
                }
            }

            else -> throw NotImplementedError("($type) nonsupport! please check your code! ")
        }
    }

    /**
     * Suspend and unguarded; the body is converted with toRequestBody, unlike wish.
     */
    suspend fun cancelWish(json: JSONObject, position: Int) {
        topicCommentDeleteResult.apply {
            postValue(ApiServices.getApiService().cancelWish(json.toRequestBody()).await().apply { applyPosition(position) })
        }
    }

    /**
     * Posts without a position since the response may not belong to a list row.
     */
    suspend fun deleteCommentMessage(messageId: String, type: String) {
        userInfoResult.apply {
            postValue(ApiServices.getApiService().deleteCommentMessage(messageId, type).await())
        }
    }

    /**
     * Unknown types launch a block that posts nothing; "user_need" loads through getVoteDetail.
     */
    fun getDetail(type: String, id: String) {
        launchUI {
            when (type) {
                "topic" -> {
                    topicListResult.postValue(repository.getTopicList(id))
                }
                "prod" -> {
                    prodResult.postValue(repository.getProductDetail(id))
                }
                "prodRecommend" -> {
                    prodRecommendResult.postValue(repository.getProductRecommendDetail(id))
                }
                "booth" -> {
                    boothResult.postValue(repository.getBoothDetailList(id))
                }
                "user_need" -> {
                    topicDetailResult.postValue(repository.getVoteDetail(id))
                }
                "unboxing" -> {
                    unboxingListResult.postValue(repository.getUnboxingDetail(id))
                }
            }
        }
    }

    /**
     * 添加评论，回复
     */
    fun publishComment(
        content: String,
        htmlContent: String,
        interactType: String,
        image: String,
        images: List<String>,
        refComment: CommentBean?,
        type: String,
        id: String
    ) {
        // Keys are added conditionally. interactType goes in only when hasContent() holds, image
        // only when non-empty, and images only when the list is non-empty.
        launchUI {
            val param = JSONObject().apply {
                put("content", content)
                put("htmlContent", htmlContent)
                if (interactType.hasContent()) {
                    put("interactType", interactType)
                }
                if (!image.isNullOrEmpty()) {
                    put("image", image)
                }
                if (!images.isNullOrEmpty()) {
                    put("images", images)
                }
                //回复对应字段
                if (refComment == null) {
                    // A top-level comment carries homeId only for "home_flow", whose endpoint
                    // takes no id in its path.
                    if (type == "home_flow") {
                        put("homeId", id)
                    }
                } else {
                    // commentId and replyCommentId both hold the referenced comment's id. homeId
                    // falls back to an empty string when that comment has no homeActivityId, so
                    // the key is always present on replies.
                    put("commentId", refComment.id)
                    put("replyCommentId", refComment.id)
                    put("replyCommentUserId", refComment.userId)
                    put("replyCommentContent", refComment.content)
                    put("homeId", refComment.homeActivityId ?: "")
                }

            }
            // Each type picks an endpoint and a target field. Any other type builds the body but
            // sends nothing.
            when (type) {
                "bulletin" -> {
                    boothCommentLikeResult.postValue(
                        FlowNet.cms.getBoothAddComment(id, param.toJsonBody()).awaitResult()
                    )
                }
                "unboxing" -> {
                    commentResult.postValue(
                        FlowNet.cms.publishComment(id, param.toJsonBody()).awaitResult()
                    )
                }
                "booth" -> {
                    homeCommentResult.postValue(
                        FlowNet.cms.getBoothFlowAddComment(id, param.toJsonBody()).awaitResult()
                    )
                }
                "home_flow" -> {
                    boothCommentResult.postValue(
                        FlowNet.cms.getHomeAddComment(param.toJsonBody()).awaitResult()
                    )
                }
                "topic", "treehole" -> {
                    commentDetailResult.postValue(
                        FlowNet.cms.getTopicAddComment(id, param.toJsonBody()).awaitResult()
                    )
                }
                "user_need_comment", "user_need" -> {
                    voteCommentResult.postValue(
                        FlowNet.cms.getVoteAddComment(id, param.toJsonBody()).awaitResult()
                    )
                }
            }
        }
    }

    /** Runs [block] in this model's scope (the name the detail and comment requests use). */
    fun launchUI(block: suspend CoroutineScope.() -> Unit) = fetchResource(block)

    companion object {

        // A suspend function with no login check. It sends type, typeId and beneficiary in one
        // body, stamps position on non-null data, then routes by type.
        @JvmStatic
        suspend fun sendBeneficiary(
            viewModel: BaseContentViewModel,
            type: String,
            typeId: String,
            position: Int,
            beneficiary: String,
        ) {
            val body = JSONObject().apply {
                this["type"] = type
                this["typeId"] = typeId
                this["beneficiary"] = beneficiary
            }
            // The request is sent before routing, so a type missing from the table below still
            // reaches the server but its result is never posted.
            val result = ApiServices.getApiService().postBeneficiary(body.toRequestBody()).await()
            result.data?.position = position
            // Route the result to the LiveData that matches the content type
            when (type) {
                "unboxing" -> viewModel.unboxingResult.postValue(result)
                "user_need" -> viewModel.userNeedReplyResult.postValue(result)
                "topic" -> viewModel.topicResult.postValue(result)
                "topic_comment" -> viewModel.topicCommentResult.postValue(result)
                "topic_comment_comment" -> viewModel.topicCommentCommentResult.postValue(result)
                "unboxing_comment" -> viewModel.unboxingCommentResult.postValue(result)
                "unboxing_comment_comment" -> viewModel.unboxingCommentReplyResult.postValue(result)
                "user_need_comment" -> viewModel.userNeedReplyCommentResult.postValue(result)
                "home_activity_comment" -> viewModel.homeActivityCommentReplyResult.postValue(result)
                "home_activity_comment_comment" -> viewModel.homeActivityCommentReplyResult.postValue(result)
            }
        }

    }
}
