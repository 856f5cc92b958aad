/*
 * Holds the LiveData for a help-request board and its detail screens: lists of bulletins, ads,
 * requests, barrages, comments and awards, plus one result holder per write action. Most load
 * methods build a request with a helper from common.ext, passing this view model in, and hand it
 * to fetchResource from BaseContentViewModel. loadAllNeeds and loadHotNeeds instead return a block
 * for the caller to pass there, and loadBulletins and loadAds must be called from a coroutine.
 * Screens observe the holders they need, as the reply screen does with publishCommentResult.
 */
package com.galtelix.xmx.business.userNeed

import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.common.ext.commentsRequest
import com.galtelix.xmx.common.ext.myNeedsRequest
import com.galtelix.xmx.common.ext.rewardRecordsForUser
import com.galtelix.xmx.common.ext.rewardRecordsRequest
import com.galtelix.xmx.common.ext.searchNeeds
import com.galtelix.xmx.business.userNeed.LoadingState
import com.galtelix.xmx.repository.network.ListLiveData
import com.galtelix.xmx.repository.network.ResourceLiveData
import com.galtelix.xmx.repository.network.awaitResource
import kotlinx.coroutines.CoroutineScope

import com.galtelix.xmx.common.base.BaseContentViewModel
import com.galtelix.xmx.repository.entity.AdBean
import com.galtelix.xmx.repository.entity.UserNeedBarrageBean
import com.galtelix.xmx.repository.entity.UserNeedBean
import com.galtelix.xmx.repository.entity.common.AwardBean
import com.galtelix.xmx.repository.entity.common.BulletinBean
import com.galtelix.xmx.repository.entity.common.CommentBean
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import com.galtelix.xmx.repository.entity.common.TopicBean

class UserNeedViewModel : BaseContentViewModel() {
    var loadingState: LoadingState = LoadingState()
    /**
     * The list holders are vars, but observers attach to the instance present when they register;
     * assigning a new one would leave existing observers on the old list.
     */
    var bulletins: ListLiveData<BulletinBean> = ListLiveData()
    var ads: ListLiveData<AdBean> = ListLiveData()
    var needs: ListLiveData<UserNeedBean> = ListLiveData()
    var barrages: ListLiveData<UserNeedBarrageBean> = ListLiveData()
    var comments: ListLiveData<CommentBean> = ListLiveData()
    var myComments: ListLiveData<CommentBean> = ListLiveData()
    var awards: ListLiveData<AwardBean> = ListLiveData()

    // 发布评论/回复结果
    var publishCommentResult: ResourceLiveData<CommentBean> = ResourceLiveData()
    /**
     * Each write action has its own holder, so an observer can react to one action without telling
     * results apart by type.
     */
    var deleteResult: ResourceLiveData<ReturnIdBean> = ResourceLiveData()
    var rewardResult: ResourceLiveData<ReturnIdBean> = ResourceLiveData()
    var submitResult: ResourceLiveData<ReturnIdBean> = ResourceLiveData()
    var collectResult: ResourceLiveData<ReturnIdBean> = ResourceLiveData()
    val detailResult = ResourceLiveData<TopicBean>()

    /**
     * Passes refresh, the id, the before value and pageSize (20 unless given) to commentsRequest,
     * with null as the last argument, and runs the result through fetchResource.
     */
    fun loadCommentsById(id: String, refresh: Boolean, before: String, pageSize: Int = 20) {
        fetchResource(commentsRequest(refresh, this, id, before, pageSize, null))
    }

    /**
     * With all defaults this asks for 20 requests with no search text and no before value;
     * loadMyNeedList takes the same arguments but builds its request with myNeedsRequest.
     */
    fun loadNeedList(searchText: String = "", before: String = "", pageSize: Int = 20) {
        fetchResource(searchNeeds(this, searchText, before, pageSize, null))
    }

    fun loadMyNeedList(searchText: String = "", before: String = "", pageSize: Int = 20) {
        fetchResource(myNeedsRequest(this, searchText, before, pageSize, null))
    }


    /**
     * Defaults give a refreshing load of 20 records with an empty reward state and before value.
     */
    fun loadRewardRecords(refresh: Boolean = true, rewardState: String = "", before: String = "", pageSize: Int = 20) {
        fetchResource(rewardRecordsRequest(this, refresh, rewardState, before, pageSize, null))
    }

    /**
     * Same shape as loadRewardRecords, but refresh, rewardState and before have no defaults and
     * the request is built with rewardRecordsForUser.
     */
    fun loadRewardRecordsForUser(refresh: Boolean, rewardState: String, before: String, pageSize: Int = 20) {
        fetchResource(rewardRecordsForUser(this, refresh, rewardState, before, pageSize, null))
    }

    /** A help request's detail (type "user_need"), posted to detailResult. */
    fun loadRewardRecordsForUser(type: String, id: String) = fetchResource { detailResult.postValue(repository.getVoteDetail(id)) }

    /** All help requests, newest first, as a block for fetchResource; posted to needs. */
    fun loadAllNeeds(isRefresh: Boolean, before: String, pageSize: Int = 20) = searchNeeds(this, "", before, pageSize, null)

    /** The most liked help requests (below beforeVoteupCount), as a block for fetchResource; posted to needs. */
    fun loadHotNeeds(isRefresh: Boolean, beforeVoteupCount: String, before: String, pageSize: Int = 20): suspend CoroutineScope.() -> Unit = {
        needs.postValue(ApiServices.userNeedService.hotNeeds(beforeVoteupCount, before, pageSize).awaitResource())
    }

    /** The bulletins of the help-request board (tab "user_need"), posted to bulletins. */
    suspend fun loadBulletins() = bulletins.postValue(repository.getBulletins("user_need"))

    /** The ads of the help-request board, posted to ads. */
    suspend fun loadAds() = ads.postValue(ApiServices.userNeedService.getAds().awaitResource())
}
