/*
 * Loads data for the home screens and the flow, follow, detail and comment screens, then hands
 * each result to observers through a LiveData field. Every public method runs its work in
 * fetchResource from BaseContentViewModel, awaits one request and posts the resource to the
 * matching field. The screens observe those fields. Some fields and methods are only other names
 * for shared ones: flowAward is flowList, commentListResult is commentList, and loadComments and
 * unlike reuse existing calls. As a result, two screens can observe one object and see each
 * other's posts. getFlowList also fills FlowItemCache before it posts its page.
 */
package com.galtelix.xmx.home.ui

import com.galtelix.xmx.repository.network.awaitResource
import com.galtelix.xmx.home.ui.FlowItemCache
import com.galtelix.xmx.home.ui.HomeRepository
import com.galtelix.xmx.home.ui.HomeTabsRequest
import com.galtelix.xmx.home.ui.PartRequest
import com.galtelix.xmx.common.ext.commentsRequest
import com.galtelix.xmx.common.ext.homeListRequest
import com.galtelix.xmx.common.ext.voteRequest
import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.repository.network.ResourceListLiveData
import com.galtelix.xmx.repository.network.ResourceLiveData
import com.galtelix.xmx.common.ext.loadData
import com.alibaba.fastjson.JSONArray
import com.galtelix.xmx.common.base.BaseContentViewModel
import com.galtelix.xmx.repository.entity.ConfigsBean
import com.galtelix.xmx.repository.entity.HomeListBean
import com.galtelix.xmx.repository.entity.HomeTabBean
import com.galtelix.xmx.repository.entity.SystemMessageBean
import com.galtelix.xmx.repository.entity.UnReadMessageBean
import com.galtelix.xmx.repository.entity.common.AwardBean
import com.galtelix.xmx.repository.entity.common.CommentBean
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import com.galtelix.xmx.repository.entity.common.SearchRecommendBean
import com.galtelix.xmx.repository.entity.common.UserInfoBean
import com.galtelix.xmx.repository.entity.common.VotesBean
import com.galtelix.xmx.repository.entity.flow.HomeFlowBean
import com.galtelix.xmx.repository.entity.flow.HomeFlowItemBean

class HomeViewModel : BaseContentViewModel() {
    /**
     * Used only by getHomeTabs, which passes it into HomeTabsRequest.
     */
    private val repository3 = HomeRepository()
    val homeTabs = ResourceListLiveData<HomeTabBean>()
    val homeList = ResourceListLiveData<HomeListBean>()
    val partLiveData = ResourceLiveData<HomeListBean>()
    val unReadMessage = ResourceLiveData<UnReadMessageBean>()
    val systemMessages = ResourceListLiveData<SystemMessageBean>()
    val configs = ResourceLiveData<ConfigsBean>()
    val searchRecommend = ResourceListLiveData<SearchRecommendBean>()
    val award = ResourceLiveData<AwardBean>()
    /**
     * Written by getFlowIsHaveAward. It is read through flowAward, which returns this same object,
     * so observers of either field receive every post.
     */
    val flowList = ResourceLiveData<HomeFlowBean>()
    val votes = ResourceLiveData<VotesBean>()
    /**
     * Filled by getFlowList, while fetchFlow fills flowData. Both call the same endpoint, but the
     * pages go to different objects, so an observer of one never sees the other's results.
     */
    val flowItem = ResourceListLiveData<HomeFlowItemBean>()
    val voteResult2 = ResourceLiveData<ReturnIdBean>()
    val actionResult = ResourceLiveData<ReturnIdBean>()
    val commentList = ResourceListLiveData<CommentBean>()
    val flowBatch = ResourceLiveData<HomeFlowBean>()
    val commentReply = ResourceListLiveData<CommentBean>()
    val commentDetail = ResourceListLiveData<CommentBean>()
    val commentLatest = ResourceListLiveData<CommentBean>()
    val returnIdResult = ResourceLiveData<ReturnIdBean>()
    val userInfo2 = ResourceListLiveData<UserInfoBean>()
    // The flow fragment's names: the reading-task state that getFlowIsHaveAward posts, and one page
    // of the flow that fetchFlow posts.
    val flowAward: ResourceLiveData<HomeFlowBean> get() = flowList
    val flowData = ResourceListLiveData<HomeFlowItemBean>()



    companion object {
        // Takes the model as a parameter instead of running on an instance. A call like
        // HomeViewModel.getHomeList(model) reaches this method, whereas model.getHomeList()
        // reaches the instance method, which posts to followListLiveData. The defaults request the
        // first page ("" before) with 20 rows.
        fun getHomeList(model: HomeViewModel, before: String = "", pageSize: Int = 20) {
            model.fetchResource(homeListRequest(before, pageSize, model, null))
        }
        // The request is built by commentsRequest and started on the given model. Here type and
        // timestamp come straight from the caller, and pageSize defaults to 20.
        fun getComments(model: HomeViewModel, id: String, type: Int, timestamp: Int, pageSize: Int = 20) {
            model.fetchResource(commentsRequest(model, id, type, timestamp, pageSize, null))
        }
    }

    /** The home search box's recommended words. */
    fun getSearchRecommend() = fetchResource { searchRecommend.postValue(ApiServices.searchService.getSearchRecommend().awaitResource()) }

    /**
     * optionIds holds the chosen options as a fastjson array. The request is built by voteRequest
     * with this model as its target.
     */
    fun vote(voteId: String, optionIds: JSONArray) {
        fetchResource(voteRequest(optionIds, voteId, this, null))
    }

    fun getHomeTabs() {
        fetchResource {
            homeTabs.postValue(loadData(HomeTabsRequest(repository3)))
        }
    }

    /**
     * Posts the part with the given id to partLiveData. The load is done by PartRequest through
     * loadData.
     */
    fun getPart(id: String){
        fetchResource {
            partLiveData.postValue(loadData(PartRequest(id)))
        }
    }

    fun getSystemMessages() {
        fetchResource {
            val body = awaitResource(ApiServices.getHomeService().systemMessages())
            systemMessages.postValue(body)
        }
    }

    fun getHomeActivityComments(detailId: String, before: String){
        fetchResource {
            val body = awaitResource(ApiServices.getHomeService().getActivityComments(detailId, before))
            commentList.postValue(body)
        }
    }

    fun getUnReadMessage(){
        fetchResource {
            val body = awaitResource(ApiServices.getUserService().unReadMessage())
            unReadMessage.postValue(body)
        }
    }


    /**
     * Posts the reading-task state into flowList, which the flow fragment reads as flowAward.
     */
    fun getFlowIsHaveAward() {
        fetchResource {
            val body = awaitResource(ApiServices.getHomeService().flowIsHaveAward())
            flowList.postValue(body)
        }
    }

    /**
     * The last argument to getFlowList is always false here, as it is in every flow request in
     * this class.
     */
    fun getFlowList(onlyFriendsFlow: Boolean, entrypointId: Int, before: String) {
        fetchResource {
            val body = awaitResource(ApiServices.getHomeService().getFlowList(onlyFriendsFlow, entrypointId, before, false))
            // When data is null or empty, caching is skipped. The body is still posted below, so
            // observers receive empty pages too.
            if (body.data != null && body.data!!.size > 0) {
                body.data!!.forEach {
                    // only flow items that carry content are cached
                    if (!it.items.isNullOrEmpty()) {
                        FlowItemCache.cacheFlowItem(it)
                    }
                }
            }
            // This posts after the loop, so any cached item is in FlowItemCache before observers
            // see the page.
            flowItem.postValue(body)
        }
    }

    /** One page of the flow (pageIndex is the entry point, cursor the "sec,ord" of the last row) into flowData. */
    fun fetchFlow(onlyFriendsFlow: Boolean, pageIndex: Int, cursor: String) {
        fetchResource {
            // Unlike getFlowList, this writes nothing to FlowItemCache.
            flowData.postValue(awaitResource(ApiServices.getHomeService().getFlowList(onlyFriendsFlow, pageIndex, cursor, false)))
        }
    }

    /** Reports the flow's reading task done (type "taskDone"); the award it gives goes to award. */
    fun completeTask(type: String) {
        fetchResource {
            award.postValue(awaitResource(ApiServices.getHomeService().completeTask(type)))
        }
    }

    // The follow page's (HomeFollowFragment) results: its flow (the followed users' items), the recommended flow
    // shown when that is empty, and its taps' answers.
    val followListLiveData = ResourceListLiveData<HomeFlowItemBean>()
    val recommendListLiveData = ResourceListLiveData<HomeFlowItemBean>()
    val hugLiveData = ResourceLiveData<ReturnIdBean>()
    val cancelHugLiveData = ResourceLiveData<ReturnIdBean>()
    val collectLiveData = ResourceLiveData<ReturnIdBean>()
    val cancelCollectLiveData = ResourceLiveData<ReturnIdBean>()
    val contentCollectLiveData = ResourceLiveData<ReturnIdBean>()
    val contentCancelCollectLiveData = ResourceLiveData<ReturnIdBean>()
    val followLiveData = ResourceLiveData<ReturnIdBean>()
    val unfollowLiveData = ResourceLiveData<ReturnIdBean>()

    /**
     * Requests the followed users' flow (onlyFriendsFlow true, entry point 0). With the default ""
     * it fetches the first page; the caller passes a cursor to get later pages.
     */
    fun getHomeList(before: String = "") = fetchResource {
        followListLiveData.postValue(awaitResource(ApiServices.getHomeService().getFlowList(true, 0, before, false)))
    }

    /**
     * Always requests the first page ("" cursor) of the flow that is not limited to friends, at
     * entry point 0.
     */
    fun getRecommendList() = fetchResource {
        recommendListLiveData.postValue(awaitResource(ApiServices.getHomeService().getFlowList(false, 0, "", false)))
    }

    fun collect(type: String, id: String, position: Int) = fetchResource {
        // Collecting goes through apiService, while cancelCollect below goes through the home
        // service. The two results land in separate fields.
        collectLiveData.postValue(awaitResource(ApiServices.apiService.collectItem(type, id)))
    }

    fun cancelCollect(type: String, id: String, position: Int) = fetchResource {
        cancelCollectLiveData.postValue(awaitResource(ApiServices.getHomeService().cancelCollect(type, id)))
    }

    fun cancelLike(type: String, id: String, position: Int) = fetchResource {
        // The result goes to cancelHugLiveData, which the follow page observes. unlike also sends
        // its result here.
        cancelHugLiveData.postValue(awaitResource(ApiServices.getHomeService().cancelLike(type, id)))
    }

    fun followUser(userId: String) = fetchResource {
        followLiveData.postValue(awaitResource(ApiServices.userService.followUser(userId)))
    }

    fun unfollowUser(userId: String) = fetchResource {
        unfollowLiveData.postValue(awaitResource(ApiServices.userService.unFollowUser(userId)))
    }

    // The flow detail's (HomeFlowActivity) results: the detail, its comments (commentList), the floor lists
    // of its activity type, follow and unfollow of the author.
    val detailResult = ResourceLiveData<HomeFlowBean>()
    /**
     * This returns the commentList object itself, so it receives whatever getHomeActivityComments
     * and loadComments post.
     */
    val commentListResult get() = commentList
    val koiFloorResult = ResourceListLiveData<CommentBean>()
    val exemptBillResult = ResourceListLiveData<CommentBean>()
    val defaultFloorResult = ResourceListLiveData<CommentBean>()
    val followResult = ResourceLiveData<ReturnIdBean>()
    val unfollowResult = ResourceLiveData<ReturnIdBean>()

    /**
     * The comments are posted into commentList, where commentListResult reads them.
     */
    fun loadComments(detailId: String, before: String) = getHomeActivityComments(detailId, before)

    /**
     * Passes -1 as the position. The answer arrives in cancelHugLiveData.
     */
    fun unlike(type: String, id: String) = cancelLike(type, id, -1)

    /** The content fragment's call: the same request as the companion's getComments, on this model. */
    fun getComments(id: String, order: Int, offset: Int) = getComments(this, id, order, offset)
}
