/*
 * Backs the user, message, likes, refund, points and account screens with one result holder per
 * server response. Most action methods run their work through fetchResource from
 * BaseContentViewModel: they build a fastjson JSONObject body, call a service on ApiServices,
 * await it with awaitResource and post the result into a holder. The paged loaders hand a prebuilt
 * request object to fetchResource instead. Screens observe the holders, often through getters that
 * return the same instance under the screen's own name, so several names can share one holder and
 * see each other's posts.
 */
package com.galtelix.xmx.mine.ui.user

import com.galtelix.xmx.repository.network.awaitResource
import com.galtelix.xmx.common.ext.hasText
import com.galtelix.xmx.repository.network.toJsonBody
import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.repository.network.ListResourceLiveData
import com.galtelix.xmx.repository.network.ResourceLiveData
import com.galtelix.xmx.network.http.livedata.executeRequest
import com.galtelix.xmx.mine.ui.user.MessageRepository
import com.galtelix.xmx.mine.ui.user.UnReadMessageRequest
import core.data.source.repository.user.request.pagedCategoryRequest
import core.data.source.repository.user.request.pagedTypeRequest
import core.data.source.repository.user.request.updateUserInfoRequest

import cn.sharesdk.framework.PlatformDb

import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.common.base.BaseContentViewModel
import com.galtelix.xmx.common.base.CancelLikeCoroutine
import com.galtelix.xmx.common.base.ContentRequest
import com.galtelix.xmx.repository.entity.AdBean
import com.galtelix.xmx.repository.entity.ConfigsBean
import com.galtelix.xmx.repository.entity.ContinuousCheckBean
import com.galtelix.xmx.repository.entity.CoupletInfoBean
import com.galtelix.xmx.repository.entity.DogInfoBean
import com.galtelix.xmx.repository.entity.InteractFeedbackMessageBean
import com.galtelix.xmx.repository.entity.InteractHelpMessageBean
import com.galtelix.xmx.repository.entity.InteractVoteMessageBean
import com.galtelix.xmx.repository.entity.SealMessageBean
import com.galtelix.xmx.repository.entity.SealOfWeekBean
import com.galtelix.xmx.repository.entity.SystemMessageBean
import com.galtelix.xmx.repository.entity.TaskBean
import com.galtelix.xmx.repository.entity.UnReadMessageBean
import com.galtelix.xmx.repository.entity.UserBoothBean
import com.galtelix.xmx.repository.entity.UserTopicBean
import com.galtelix.xmx.repository.entity.UserUnboxingBean
import com.galtelix.xmx.repository.entity.ZeroApplyBean
import com.galtelix.xmx.repository.entity.common.CommentBean
import com.galtelix.xmx.repository.entity.common.LoginBean
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import com.galtelix.xmx.repository.entity.common.ShopInfoBean
import com.galtelix.xmx.repository.entity.common.UnboxingBean
import com.galtelix.xmx.repository.entity.common.UserBean
import com.galtelix.xmx.repository.entity.common.UserInfoBean
import com.galtelix.xmx.repository.entity.liked.LikeHomeFlowBeam
import com.galtelix.xmx.repository.entity.liked.LikedBoothBean
import com.galtelix.xmx.repository.entity.liked.LikedProdBean
import com.galtelix.xmx.repository.entity.liked.LikedProdRecommendBean
import com.galtelix.xmx.repository.entity.liked.LikedTopicBean
import com.galtelix.xmx.repository.entity.liked.LikedUnboxingBean
import com.galtelix.xmx.repository.entity.liked.LikedUserNeedBean

import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope

/**
 * Every getter alias below returns an existing holder, never a new one, so observing an alias is
 * the same as observing the holder it names.
 */
class UserViewModel : BaseContentViewModel() {

    val messageRepository = MessageRepository()

    val userUnboxing = ResourceLiveData<UserUnboxingBean>()

    val userTopic = ResourceLiveData<UserTopicBean>()

    val userBooth = ResourceLiveData<UserBoothBean>()

    val likedProds = ListResourceLiveData<LikedProdBean>()

    val likedProdRecommends = ListResourceLiveData<LikedProdRecommendBean>()

    val likedUnboxings = ListResourceLiveData<LikedUnboxingBean>()

    val likedTopics = ListResourceLiveData<LikedTopicBean>()

    val likedBooths = ListResourceLiveData<LikedBoothBean>()

    val likeHomeFlows = ListResourceLiveData<LikeHomeFlowBeam>()

    val likedUserNeeds = ListResourceLiveData<LikedUserNeedBean>()

    val ads = ListResourceLiveData<AdBean>()

    val unReadMessage = ResourceLiveData<UnReadMessageBean>()

    val jsonResult = ResourceLiveData<JSONObject>()

    val firstComments = ListResourceLiveData<CommentBean>()

    val secondComments = ListResourceLiveData<CommentBean>()

    val thirdComments = ListResourceLiveData<CommentBean>()

    val fourthComments = ListResourceLiveData<CommentBean>()

    val fifthComments = ListResourceLiveData<CommentBean>()

    val firstSystemMessages = ListResourceLiveData<SystemMessageBean>()

    val secondSystemMessages = ListResourceLiveData<SystemMessageBean>()

    val thirdSystemMessages = ListResourceLiveData<SystemMessageBean>()

    val sixthComments = ListResourceLiveData<CommentBean>()

    val fourthSystemMessages = ListResourceLiveData<SystemMessageBean>()

    val interactHelpMessages = ListResourceLiveData<InteractHelpMessageBean>()

    val interactVoteMessages = ListResourceLiveData<InteractVoteMessageBean>()

    val interactFeedbackMessages = ListResourceLiveData<InteractFeedbackMessageBean>()

    val firstReturnId = ResourceLiveData<ReturnIdBean>()

    val shopInfo = ResourceLiveData<ShopInfoBean>()

    /**
     * Receives updateRefundInfo's result; submitRefund reaches it through that method, and the
     * refund page reads it as refundResult.
     */
    val refundInfoResult = ResourceLiveData<ReturnIdBean>()

    /**
     * Posted only by getPasswordState, kept apart from currentUser so the password check and the
     * profile load do not overwrite each other's observers.
     */
    val firstUserInfo = ResourceLiveData<UserInfoBean>()

    val firstLogin = ResourceLiveData<LoginBean>()

    /**
     * Posted by the block that submitResetPassword returns, once that block is run.
     */
    val secondReturnId = ResourceLiveData<ReturnIdBean>()

    val secondLogin = ResourceLiveData<LoginBean>()

    /**
     * Posted by getCurrentUser and by the block from loginAfterResetPassword; read as liveUserInfo
     * and currentUserLiveData.
     */
    val currentUser = ResourceLiveData<UserInfoBean>()

    init {
        // Instance created but never stored.
        ResourceLiveData<Any>()
    }

    val configs = ResourceLiveData<ConfigsBean>()

    /**
     * Posted by destroyAccount and read as followResult.
     */
    val thirdReturnId = ResourceLiveData<ReturnIdBean>()

    val bindPhoneResult = ResourceLiveData<UserInfoBean>()

    val secondUserInfo = ResourceLiveData<UserInfoBean>()

    val thirdUserInfo = ResourceLiveData<UserInfoBean>()

    /**
     * Shared by deleteMessage, deleteServiceMessage and markMessage, so an observer of
     * deleteResult gets the result of whichever of the three finished last.
     */
    val fourthReturnId = ResourceLiveData<ReturnIdBean>()

    val fifthReturnId = ResourceLiveData<ReturnIdBean>()

    /**
     * Posted by singInGetDogFood, also reached through signInGetDogFood.
     */
    val dogFoodResult = ResourceLiveData<ReturnIdBean>()

    val continuousCheckState = ResourceLiveData<ContinuousCheckBean>()

    val dogInfo = ResourceLiveData<DogInfoBean>()

    val ranking = ResourceLiveData<DogInfoBean>()

    val tasks = ListResourceLiveData<TaskBean>()

    val sixthReturnId = ResourceLiveData<ReturnIdBean>()

    val unboxings = ListResourceLiveData<UnboxingBean>()

    val zeroApplies = ListResourceLiveData<ZeroApplyBean>()

    val sealOfWeek = ResourceLiveData<SealOfWeekBean>()

    val users = ListResourceLiveData<UserBean>()

    /**
     * Posted both by getSealMessage, inside fetchResource, and by the suspend loadSealMessage.
     */
    val sealMessage = ResourceLiveData<SealMessageBean>()

    val seventhReturnId = ResourceLiveData<ReturnIdBean>()

    /**
     * Holds one page of couplets from pageRequest; each call replaces the posted page rather than
     * appending.
     */
    val coupletInfos = ListResourceLiveData<CoupletInfoBean>()

    /**
     * Passes this view model and the paging cursor into pagedTypeRequest and lets fetchResource
     * run the request it builds; size defaults to 20 items.
     */
    fun loadPagedByType(type: String, before: String, size: Int = 20) {
        fetchResource(pagedTypeRequest(type, before, size, this, null))
    }


    fun loadPagedByTypeAndCategory(
        type: String,
        before: String,
        category: String? = null,
        size: Int = 20
    ) {
        // Same path as loadPagedByType, with an optional category passed through; a null category
        // is handed on unchanged.
        fetchResource(pagedCategoryRequest(type, before, size, this, category, null))
    }


    /**
     * Builds the update body from only those fields whose hasText check passes, so a call that
     * sets just username sends a body with one key.
     */
    fun updateUserInfo(
        username: String? = null,
        avatar: String? = null,
        cover: String? = null,
        summary: String? = null
    ) {
        val jsonObject = JSONObject()

        if (username.hasText()) jsonObject.put("username", username)
        if (avatar.hasText()) jsonObject.put("avatar", avatar)
        if (cover.hasText()) jsonObject.put("cover", cover)
        if (summary.hasText()) jsonObject.put("summary", summary)

        fetchResource(updateUserInfoRequest(jsonObject, this, null))
    }


    /**
     * The refund body goes to updateRefundInfo, with orderidProid passed as a separate argument,
     * and the awaited result lands in refundInfoResult.
     */
    fun updateRefundInfo(
        refundType: String,
        orderidProid: String,
        isUserReceived: Boolean,
        refundProdCount: Int,
        refundAmount: Double,
        reason: String,
        explain: String,
        prooflmages: ArrayList<String>
    ) {
        fetchResource {
            val json = JSONObject()
            json["type"] = refundType
            // -1 marks "no count": with refundProdCount = -1 the key is left out, while 2 sends
            // "refundProdCount": 2.
            if(refundProdCount != -1)json["refundProdCount"] = refundProdCount
            json["isUserReceived"] = isUserReceived
            json["refundAmount"] = refundAmount
            json["reason"] = reason
            json["explain"] = explain
            // The proof image list is attached only when it has entries, so an empty list sends no
            // proofImages key at all.
            if(prooflmages.isNotEmpty() || prooflmages.size != 0)json["proofImages"] = prooflmages

            val result = ApiServices.userService.updateRefundInfo(
                orderidProid,
                json.toJsonBody()
            ).awaitResource()

            refundInfoResult.postValue(result)
        }
    }


    fun getCurrentUser() {
        fetchResource {
            val result = ApiServices.userService.getCurrentUser().awaitResource()
            currentUser.postValue(result)
        }
    }

    /**
     * destroyCode is sent only when non-null. A non-null PlatformDb adds a nested "weixin" object
     * holding its token, userId and expiresIn as access_token, openid and expires_in.
     */
    fun bindPhone(phoneNumber: String, verifyCode: String, destroyCode: String?, db: PlatformDb?) {
        fetchResource {
            val json = JSONObject()
            json["phoneNumber"] = phoneNumber
            json["verifyCode"] = verifyCode
            if (destroyCode != null) json["destroyCode"] = destroyCode
            if (db != null) {
                val weixin = JSONObject()
                weixin["access_token"] = db.token
                weixin["openid"] = db.userId
                weixin["expires_in"] = db.expiresIn
                json["weixin"] = weixin
            }

            val result = ApiServices.userService.bindPhone(json.toJsonBody()).awaitResource()
            bindPhoneResult.postValue(result)
        }
    }


    fun getCountinuousCheckState() {
        fetchResource {
            val result = ApiServices.userService.getContinuousCheckState().awaitResource()
            continuousCheckState.postValue(result)
        }
    }

    fun getDogInfo() {
        fetchResource {
            val result = ApiServices.userService.getDogInfo().awaitResource()
            dogInfo.postValue(result)
        }
    }

    fun getTask() {
        fetchResource {
            val result = ApiServices.userService.getTask().awaitResource()
            tasks.postValue(result)
        }
    }

    fun getRanking() {
        fetchResource {
            val result = ApiServices.userService.getRanking().awaitResource()
            ranking.postValue(result)
        }
    }

    /**
     * Unlike the other loaders, this one goes through executeRequest with an UnReadMessageRequest
     * and posts what it returns straight into unReadMessage.
     */
    fun getUnReadMessage() {
        fetchResource {
            (unReadMessage.postValue(executeRequest(UnReadMessageRequest())))
        }
    }

    /**
     * The check-in type is the only body field; the result goes to dogFoodResult.
     */
    fun singInGetDogFood(
        type: String
    ) {
        fetchResource {
            val json = JSONObject()
            json["type"] = type

            val result = ApiServices.userService.signInGetDogFood(
                json.toJsonBody()
            ).awaitResource()

            dogFoodResult.postValue(result)
        }
    }

    // The screens read the holders above under these names.

    /** Settings: the user info that BaseContentViewModel.getUserInfo posts. */
    val userInfoResult2 get() = userInfo

    /** Name and summary updates: updateUserInfo's result. */
    val refreshLoginResult get() = firstLogin

    /** User info page: the same result as refreshLoginResult, for cover and avatar updates. */
    val liveUpdatePassword get() = firstLogin

    /** User info page: the user that getCurrentUser loads. */
    val liveUserInfo get() = currentUser

    /** Destroy page: the user that getCurrentUser loads, for the bound phone. */
    val currentUserLiveData get() = currentUser

    /** User info page: getPasswordState's user, read for passwordChangedAt. */
    val passwordStatus get() = firstUserInfo

    /** Change phone page: bindPhone's result. */
    val userInfoByIdResult get() = bindPhoneResult

    /** Change phone page: the result of changing the bound phone. */
    val userHomeResult get() = secondUserInfo

    /** Change phone page: the result of registering with WeChat and a phone. */
    val userSettingsResult get() = thirdUserInfo

    /** Password page: the login after a reset. */
    val loginResult get() = secondLogin

    /** Password page: submitResetPassword's result. */
    val bindResult get() = secondReturnId

    /** Destroy page: destroyAccount's result. */
    val followResult get() = thirdReturnId

    /** Destroy web page: fetchConfigs' result. */
    val configsResult get() = configs

    /** Couplet pages: pageRequest's result. */
    val pageResult get() = coupletInfos

    /** Message detail: deleteMessage's result. */
    val deleteResult get() = fourthReturnId

    /** Seal history popup: the users of one seal's history. */
    val userResult get() = users

    /** Refund page: the refund being edited, and the result of submitting one. */
    val shopInfoResult get() = shopInfo
    /**
     * Read by the refund page for both updateRefundInfo and submitRefund, since submitRefund
     * forwards to updateRefundInfo.
     */
    val refundResult get() = refundInfoResult

    /** Refund page: resubmits an edited refund under its id, as updateRefundInfo sends it. */
    fun submitRefund(
        refundType: String,
        refundId: String,
        isUserReceived: Boolean,
        refundProdCount: Int,
        refundAmount: Double,
        reason: String,
        explain: String,
        proofImages: List<String>
    ) = updateRefundInfo(refundType, refundId, isUserReceived, refundProdCount, refundAmount, reason, explain, ArrayList(proofImages))

    /** Points page: the holders of the check-in, dog, ranking, task and reward results. */
    val continuousCheckResult get() = continuousCheckState
    /**
     * The points page reads these as aliases for dogInfo, ranking, tasks and sixthReturnId, which
     * getDogInfo, getRanking and getTask post to.
     */
    val dogInfoResult get() = dogInfo
    val rankingResult get() = ranking
    val taskResult get() = tasks
    val operationResult get() = sixthReturnId

    /** Feedback page: feedbackRequest's result. */
    val returnIdResult get() = firstReturnId

    /** Points page: runs a request block (ReceiveTaskReward) in this model's scope. */
    fun request(block: suspend CoroutineScope.() -> Unit) = launchRequest(block)

    /**
     * Forwards to updateUserInfo with only username and avatar, so cover and summary stay null and
     * go through the same hasText checks as any other field.
     */
    fun updateNickname(username: String, avatar: String?) {
        updateUserInfo(username = username, avatar = avatar)
    }

    /**
     * Loads the current user with the same service call as getCurrentUser but posts into
     * firstUserInfo, which the user info page reads as passwordStatus.
     */
    fun getPasswordState() {
        fetchResource {
            val result = ApiServices.userService.getCurrentUser().awaitResource()
            firstUserInfo.postValue(result)
        }
    }

    /** The block resets the password with the SMS code; fetchResource runs it. */
    fun submitResetPassword(verifyCode: String, password: String): suspend CoroutineScope.() -> Unit = {
        val json = JSONObject()
        json["verifyCode"] = verifyCode
        json["password"] = password
        val result = ApiServices.userService.resetPassword(json.toJsonBody()).awaitResource()
        secondReturnId.postValue(result)
    }

    /** The block reloads the current user after a reset. */
    fun loginAfterResetPassword(): suspend CoroutineScope.() -> Unit = {
        val result = ApiServices.userService.getCurrentUser().awaitResource()
        currentUser.postValue(result)
    }

    /** Sends the bound phone, its SMS code and the chosen reason. */
    fun destroyAccount(phoneNumber: String, verifyCode: String, reason: String?) {
        // The reason key is added only when a reason was chosen; phone number and SMS code are
        // always sent.
        fetchResource {
            val json = JSONObject()
            json["phoneNumber"] = phoneNumber
            json["verifyCode"] = verifyCode
            if (reason != null) json["reason"] = reason
            val result = ApiServices.userService.destroyAccount(json.toJsonBody()).awaitResource()
            thirdReturnId.postValue(result)
        }
    }

    fun fetchConfigs() {
        fetchResource {
            val result = ApiServices.userService.getConfigs().awaitResource()
            configs.postValue(result)
        }
    }

    /** Pages the couplets by type ("get" or "give"), 20 at a time before the given createdAt. */
    fun pageRequest(type: String, before: String) {
        fetchResource {
            // Page size is fixed at 20 here; the before value is passed straight through as the
            // cursor for the next page.
            val result = ApiServices.userService.getCouplets(type, before, 20).awaitResource()
            coupletInfos.postValue(result)
        }
    }

    fun deleteMessage(id: String) {
        fetchResource {
            val result = ApiServices.userService.deleteMessage(id).awaitResource()
            fourthReturnId.postValue(result)
        }
    }

    /**
     * Forwards to singInGetDogFood, so both names post to dogFoodResult.
     */
    fun signInGetDogFood(type: String) = singInGetDogFood(type)

    /** Settings: the configs check; a sticky load also posts to appConfigsSticky. */
    fun loadAppConfigs(isSticky: Boolean) = getAppConfigs(isSticky)

    /**
     * Forwards to getCountinuousCheckState, which posts to continuousCheckState.
     */
    fun getContinuousCheckState() = getCountinuousCheckState()

    /** User page: the unblock's result (UnblockFetch). */
    val saveResult get() = userBlockResult

    /** User post lists: collecting and uncollecting a post of the type, with its row. */
    fun collect(type: String, id: String, position: Int) = fetchResource {
        // Stores the tapped row's position on the returned data before posting, so the list can
        // update that row; when data is null, no position is set and the result is still posted.
        topicCollectLikeResult.postValue(ApiServices.apiService.collectItem(type, id).awaitResource().also { it.data?.position = position })
    }

    fun uncollect(type: String, id: String, position: Int) = fetchResource {
        // Uses the same row tagging as collect but posts to topicCollectResult, which the likes
        // list also reads as unboxingUnlikeResult.
        topicCollectResult.postValue(ApiServices.apiService.cancelCollectItem(type, id).awaitResource().also { it.data?.position = position })
    }

    /** User post lists: deleting one's booth post. */
    fun delete(type: String, id: String, position: Int) = fetchResource {
        // Deletes by id only; type is accepted but not sent, and the row position is tagged on the
        // data as in collect.
        boothDeleteResult.postValue(ApiServices.apiService.deleteBooth(id).awaitResource().also { it.data?.position = position })
    }

    /** Message list: its results under the screen's names; a page of the type's messages, system kinds as system messages. */
    val commentListResult get() = firstComments
    /**
     * These aliases name the same holders as the message list fragment's aliases further down. Of
     * them, getPagedUserMessages posts only into firstComments and firstSystemMessages.
     */
    val commentReplyListResult get() = secondComments
    val commentLikeListResult get() = thirdComments
    val commentMineListResult get() = fourthComments
    val commentReceivedListResult get() = fifthComments
    val commentSentListResult get() = sixthComments
    val systemMessageListResult get() = firstSystemMessages
    val systemMessageReadListResult get() = secondSystemMessages
    val systemMessageUnreadListResult get() = thirdSystemMessages
    val systemMessageAllListResult get() = fourthSystemMessages
    val sealMessageResult get() = sealMessage

    fun getPagedUserMessages(type: String, before: String) = fetchResource {
        // The type must match one of the three strings exactly: "MESSAEG_TYPE_PUSH" goes to
        // getSystemMessages and firstSystemMessages, while any other type goes to getMessages and
        // firstComments, 20 per page.
        if (type in listOf("MESSAEG_TYPE_SYSTEM", "MESSAEG_TYPE_PUSH", "MESSAEG_TYPE_SERVICE")) {
            firstSystemMessages.postValue(ApiServices.userService.getSystemMessages(type, before, 20).awaitResource())
        } else firstComments.postValue(ApiServices.userService.getMessages(type, before, 20).awaitResource())
    }

    fun getSealMessage() = fetchResource { sealMessage.postValue(ApiServices.userService.getSealMessage().awaitResource()) }

    /**
     * Posts into fourthReturnId, the same holder as deleteMessage and markMessage.
     */
    fun deleteServiceMessage(id: String) = fetchResource { fourthReturnId.postValue(ApiServices.userService.deleteServiceMessage(id).awaitResource()) }

    /**
     * followUser forwards to the base follow; unfollowUser and unfollow below both forward to the
     * same unFollow.
     */
    fun followUser(type: String, id: String) = follow(type, id)

    fun unfollowUser(type: String, id: String) = unFollow(type, id)

    /** Message list fragment: its results under its names; a page of the type's messages, interactions by interactType. */
    val replyMessageResult get() = firstComments
    /**
     * Several of these aliases return holders already named above, for example firstComments is
     * both commentListResult and replyMessageResult, so a post to it reaches observers under both
     * names.
     */
    val likeMessageResult get() = secondComments
    val atMessageResult get() = thirdComments
    val commentMessageResult get() = fourthComments
    val followMessageResult get() = fifthComments
    val interactCommentResult get() = sixthComments
    val systemMessageResult get() = firstSystemMessages
    val pushMessageResult get() = secondSystemMessages
    val noticeMessageResult get() = thirdSystemMessages
    val interactHelpResult get() = interactHelpMessages
    val interactVoteResult get() = interactVoteMessages
    val interactFeedbackResult get() = interactFeedbackMessages

    /**
     * interactType picks the endpoint: "help", "vote" and "feedback" each have their own service
     * and holder, and every other value falls through to getPagedUserMessages, which then chooses
     * by type.
     */
    fun loadMessageList(type: String, before: String, interactType: String) = when (interactType) {
        "help" -> fetchResource { interactHelpMessages.postValue(ApiServices.userService.getHelpMessages(type, interactType, before, 20).awaitResource()) }
        "vote" -> fetchResource { interactVoteMessages.postValue(ApiServices.userService.getVoteMessages(type, interactType, before, 20).awaitResource()) }
        "feedback" -> fetchResource { interactFeedbackMessages.postValue(ApiServices.userService.getFeedbackMessages(type, interactType, before, 20).awaitResource()) }
        else -> getPagedUserMessages(type, before)
    }

    /**
     * Has no fetchResource wrapper, so it must be called from a coroutine; its result goes to the
     * same sealMessage holder as getSealMessage.
     */
    suspend fun loadSealMessage() = sealMessage.postValue(ApiServices.userService.getSealMessage().awaitResource())

    /**
     * Sends both id and type to markMessage; the result shares fourthReturnId with the delete
     * methods.
     */
    fun markMessage(id: String, type: String) = fetchResource { fourthReturnId.postValue(ApiServices.userService.markMessage(id, type).awaitResource()) }

    fun unfollow(type: String, id: String) = unFollow(type, id)

    /** Likes list: the pages of each type and the row results under the screen's names; a like taken back, with its row. */
    val likedProdList get() = likedProds
    /**
     * The liked lists alias this model's own holders, while the result aliases below point at
     * holders declared in BaseContentViewModel.
     */
    val likedProdRecommendList get() = likedProdRecommends
    val likedUnboxingList get() = likedUnboxings
    val likedTopicList get() = likedTopics
    val likedBoothList get() = likedBooths
    val likeHomeFlowList get() = likeHomeFlows
    val likedUserNeedList get() = likedUserNeeds
    val prodUnlikeResult get() = homeActivityCollectResult
    val unboxingUnlikeResult get() = topicCollectResult
    val topicUnhugResult get() = activityCommentReplyResult
    val topicHugResult get() = topicLikeResult
    val unboxingLikeResult get() = homeActivityLikeResult
    val homeFlowSuccessResult get() = homeActivityResult
    val unboxingWishChangeResult get() = topicCommentReplyResult
    val unboxingWishCancelResult get() = topicCommentDeleteResult

    /**
     * Accepts any ContentRequest and runs it through fetchResource, the same path the paged
     * loaders above use.
     */
    fun loadPaged(request: ContentRequest) = fetchResource(request)

    fun unlikeItem(type: String, id: String, position: Int) {
        // Builds a CancelLikeCoroutine bound to this view model and runs its invokeSuspend inside
        // the fetchResource block, so the unlike runs in this model's request scope.
        fetchResource { CancelLikeCoroutine(type, id, position, this@UserViewModel).invokeSuspend() }
    }

    /**
     * Same as uncollect: the result is posted to topicCollectResult with the row position
     * attached.
     */
    fun removeItem(type: String, id: String, position: Int) = uncollect(type, id, position)

    /**
     * Resolves to the two-string reportItem with the type fixed to "unboxing"; only the id is
     * passed on.
     */
    fun reportItem(id: String, position: Int) = reportItem("unboxing", id)
}
