/*
 * Holds the observable state of the circle screens: bulletins, tags, topics, unboxing posts,
 * comments, booths, and the results of actions such as collect, like, follow and wish. Each
 * request method starts one coroutine through fetchResource. Most of them await a network answer
 * through o000OOo0, the imported awaitResource, and post it to a single LiveData field that a
 * screen observes. The others hand this model to a loader class that fills the fields itself.
 * Several fields are getters that return LiveData declared elsewhere, so a screen observing a
 * getter and one observing the aliased field receive the same posts. Paged loads take a cursor
 * such as before, lastTime or offset, which the caller carries from one page to the next.
 */
package com.galtelix.xmx.circle.ui

import com.galtelix.xmx.common.base.BaseContentViewModel
import com.galtelix.xmx.repository.db.AppDataBase
import com.galtelix.xmx.repository.entity.CircleGroupBean
import com.galtelix.xmx.repository.entity.ConfigsBean
import com.galtelix.xmx.repository.entity.UnboxingApplyBestBean
import com.galtelix.xmx.repository.entity.UnboxingAwardedBean
import com.galtelix.xmx.repository.entity.common.AboutRecommendBean
import com.galtelix.xmx.repository.entity.common.BoothBean
import com.galtelix.xmx.repository.entity.common.BulletinBean
import com.galtelix.xmx.repository.entity.common.CommentBean
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import com.galtelix.xmx.repository.entity.common.TagBean
import com.galtelix.xmx.repository.entity.common.TagCatalogBean
import com.galtelix.xmx.repository.entity.common.TagInfoBean
import com.galtelix.xmx.repository.entity.common.TopicBean
import com.galtelix.xmx.repository.entity.common.UnboxingBean
import com.galtelix.xmx.repository.entity.enum_.HomeModeEnum
import com.galtelix.xmx.repository.network.Resource
import com.galtelix.xmx.repository.entity.common.UnboxingBeanRecoverBean
import com.galtelix.xmx.repository.entity.common.UserBean
import com.galtelix.xmx.repository.entity.common.VotesBean
import com.galtelix.xmx.circle.ui.CircleGroupsLoader
import app.lib.core.circle.model.CircleRepository
import app.core.lib.data.repository.request.ContentRepository
import com.galtelix.xmx.circle.ui.TagCatalogsLoader
import com.galtelix.xmx.circle.ui.TagsListLoader
import app.lib.core.circle.model.TopicListLoader
import com.galtelix.xmx.circle.ui.TopicTagFollowUserLoader
import com.galtelix.xmx.circle.ui.TopicTagInfoLoader
import com.galtelix.xmx.circle.ui.TopicTagListLoader
import com.galtelix.xmx.circle.ui.UnboxingTagInfoLoader
import app.lib.core.circle.viewmodel.ActivityCommentLoader
import app.circle.viewmodel.BoothCommentFetcher
import app.lib.core.circle.viewmodel.BulletinsBeforeLoader
import app.lib.core.circle.viewmodel.PostCommentLoader
import app.lib.core.circle.viewmodel.TagCatalogTopicsLoader
import app.lib.core.circle.viewmodel.TagCommentsLoader
import app.lib.core.circle.viewmodel.TagTopicListLoader
import app.lib.core.circle.viewmodel.TagTopicsSortedLoader
import app.lib.core.circle.viewmodel.TopicsByTypeLoader
import app.lib.core.circle.viewmodel.UnboxingTopicsLoader
import com.galtelix.xmx.circle.ui.BulletinCommentsLoader
import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.circle.ui.ApiRequester
import com.galtelix.xmx.repository.network.ResultLiveData
import com.galtelix.xmx.circle.ui.StateLiveData
import com.galtelix.xmx.repository.network.awaitResource as o000OOo0
import kotlinx.coroutines.async
import kotlinx.coroutines.CoroutineScope
import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.common.base.ContentRequest
import com.galtelix.xmx.repository.network.ResourceLiveData
import com.galtelix.xmx.repository.network.requestBody

/**
 * Every field is created once with the model, so an observer attached to a field keeps getting
 * each later post to it, whichever method made the post.
 */
class CircleViewModel: BaseContentViewModel() {
    val repository2 = CircleRepository()
    /** The bulletins' repository (BoothBulletinFetcher reads the booth tab through it). */
    val bulletinRepository = ContentRepository()
    /**
     * Filled only by loadUnboxingTopInfo, with the bulletins of the "unboxing" tab.
     */
    val bulletins = StateLiveData<BulletinBean>()
    /**
     * Both loadCircleGroup and loadUnboxingTopInfo post the CircleGroupsLoader answer here, so
     * whichever call finishes last decides what observers see.
     */
    val groups = ResultLiveData<CircleGroupBean>()
    val tags = StateLiveData<TagBean>()
    val unboxingList = StateLiveData<UnboxingBean>()
    val comments = StateLiveData<CommentBean>()
    val aboutRecommend = StateLiveData<AboutRecommendBean>()
    val bulletinComments = StateLiveData<CommentBean>()
    val unboxingTagInfo = ResultLiveData<TagInfoBean>()
    val unboxingPicks = StateLiveData<UnboxingBean>()
    val followResult = ResultLiveData<ReturnIdBean>()
    val likeResult = ResultLiveData<ReturnIdBean>()
    val configs = ResultLiveData<ConfigsBean>()
    val collectResult = ResultLiveData<ReturnIdBean>()
    val topicComments = ResultLiveData<CommentBean>()
    val applyBest = ResultLiveData<UnboxingApplyBestBean>()
    val unboxingConfigs = ResultLiveData<ConfigsBean>()

    val bulletinList = StateLiveData<BulletinBean>()
    val tagList = StateLiveData<TagBean>()
    val topicList = StateLiveData<TopicBean>()
    val topicTagList = StateLiveData<TopicBean>()
    val bulletinReplies = StateLiveData<CommentBean>()
    val topicAboutRec = StateLiveData<AboutRecommendBean>()
    val topicTagInfo = ResultLiveData<TagInfoBean>()
    val topicTagFollowUsers = StateLiveData<TopicBean>()
    val boothComments = StateLiveData<CommentBean>()
    val bulletinTopList = StateLiveData<BulletinBean>()
    val boothTypes = StateLiveData<String>()
    val boothList = StateLiveData<BoothBean>()
    val boothAboutRec = StateLiveData<AboutRecommendBean>()
    val commentReplies = StateLiveData<CommentBean>()
    val deleteResult = ResultLiveData<ReturnIdBean>()
    val users = StateLiveData<UserBean>()
    val reportResult = ResultLiveData<ReturnIdBean>()
    val tagCatalogs = StateLiveData<TagCatalogBean>()
    val tagsByType = StateLiveData<TagBean>()
    val shareResult = ResultLiveData<ReturnIdBean>()
    val hideResult = ResultLiveData<ReturnIdBean>()
    val bulletinDetail = ResultLiveData<BulletinBean>()
    val comment = StateLiveData<CommentBean>()
    val topicDetail = StateLiveData<TopicBean>()
    val unboxingRecover = StateLiveData<UnboxingBeanRecoverBean>()
    val tagCatalogTabs = ResultLiveData<TagCatalogBean>()
    /**
     * Written by loadAwardedList, one cursor page at a time, and by loadUnboxingTopInfo, which
     * always posts the first page because it passes an empty cursor.
     */
    val awardedList = StateLiveData<UnboxingAwardedBean>()
    val configsTop = ResultLiveData<ConfigsBean>()
    val unboxingTop = StateLiveData<UnboxingBean>()

    // cu: UnboxingListFragment's pages, its collect/wish results and its reading record
    val unboxingListData = ResourceLiveData<MutableList<UnboxingBean>>()
    val collectData = ResultLiveData<ReturnIdBean>()
    val cancelCollectData = ResultLiveData<ReturnIdBean>()
    val wishData = ResultLiveData<ReturnIdBean>()
    val cancelWishData = ResultLiveData<ReturnIdBean>()
    val recoverData = StateLiveData<UnboxingBeanRecoverBean>()

    // cu: SealPopup's seal results
    val replyResult = ResultLiveData<ReturnIdBean>()
    val userNeedSealResult = ResultLiveData<ReturnIdBean>()
    val homeSealResult = ResultLiveData<ReturnIdBean>()
    val unsealResult = ResultLiveData<ReturnIdBean>()
    val rewardResult = ResultLiveData<ReturnIdBean>()
    val sealResult = ResultLiveData<ReturnIdBean>()
    val topicSealResult = ResultLiveData<ReturnIdBean>()


    init {
        AppDataBase.database.extraDao()
    }

    /**
     * The arguments go to PostCommentLoader together with this model, so the loader can reach this
     * model's fields. limit defaults to 20 rows, and type and activityType default to empty
     * strings.
     */
    fun postComment(id: String, before: String, limit: Int = 20, type: String = "", activityType: String = "") {
        fetchResource(
            PostCommentLoader(this, id, before, limit, type, activityType, null)
        )
    }

    fun loadCommentsBefore(id: String, before: String, limit: Int = 20) {
        // Inside the lambda a plain this would mean the block's receiver, not the model, so the
        // qualified this@CircleViewModel is what gives the fetcher its model.
        fetchResource { BoothCommentFetcher(this@CircleViewModel, id, before, limit).fetch() }
    }

    fun loadTopicsByType(type: String = "topic", id: String) {
        fetchResource(TopicsByTypeLoader(this, type, id, null))
    }

    fun loadTagCatalogTopics(
        catalogId: String = "", type: String = "", before: String = "", limit: Int = 20,
    ) {
        fetchResource(TagCatalogTopicsLoader(catalogId, type, before, limit, this, null))
    }

    fun loadBoothAboutRec(id: String) {
        fetchResource {
            // The first argument picks the kind of item. The same call is made with "topic" in
            // loadTopicAboutRec and with "unboxing" in getAboutRecommend, and each posts to its
            // own field.
            val aboutRec = repository.getAboutRecommend("booth", id)
            boothAboutRec.postValue(aboutRec)
        }
    }


    fun loadTagComments(tag: String, before: String, limit: Int = 20) {
        fetchResource(
            TagCommentsLoader(this, tag, before, limit, null)
        )
    }

    fun loadBulletinComments(bulletinId: String, mBefore: String) {

        fetchResource {
            // The page size is fixed at 20 and mBefore is the paging cursor. The answer goes to
            // comment, not to bulletinComments.
            val bean1 = ApiRequester.request(BulletinCommentsLoader(bulletinId, 20, mBefore))
            comment.postValue(bean1)
        }
    }

    fun loadTagCatalogs(type: String) {

        fetchResource {
            // The result of a TagCatalogsLoader request for the given type is posted to
            // tagCatalogs.
            val bean2 = ApiRequester.request(TagCatalogsLoader(type))
            tagCatalogs.postValue(bean2)
        }
    }

    fun loadBulletinsBefore(before: String = "", limit: Int = 20) {

        fetchResource(BulletinsBeforeLoader(before, limit, this, null))
    }

    fun loadActivityComments(
        id: String,
        before: String,
        limit: Int = 20,
        type: String = "",
        activityType: String = "",
        page: Int = 0
    ) {
        fetchResource(
            ActivityCommentLoader(this, id, before, limit, type, activityType, page, null)
        )
    }

    /**
     * sortField defaults to "最新" and is passed to the loader unchanged.
     */
    fun loadTagTopicsSorted(
        tag: String,
        before: String,
        limit: Int = 20,
        sortField: String = "最新",
        page: Int
    ) {
        fetchResource(TagTopicsSortedLoader(this, tag, before, limit, sortField, page, null))
    }

    /**
     * Unlike most loads here, limit defaults to 10. The nullable id, tag and type default to empty
     * strings and are forwarded as they are.
     */
    fun loadTagTopics(
        id: String? = "",
        tag: String? = "",
        type: String? = "",
        before: String = "",
        limit: Int = 10,
        sortField: String = "",
        page: Int = 0,
        filter: Int = 0,
        lastCreatedAt: String = "",
        beforeUpdatedAt: String = ""
    ) {
        fetchResource(
            TagTopicListLoader(
                this, id, tag, type, before, limit, sortField, page, filter, lastCreatedAt, beforeUpdatedAt, null
            )
        )
    }

    /**
     * sort defaults to "最新" and filter to false. The other arguments are forwarded to
     * UnboxingTopicsLoader in the order shown.
     */
    fun loadUnboxingTopics(
        sortField: String,
        category: Int,
        status: Int,
        mTag: String,
        limit: Int = 20,
        mBefore: String,
        page: Int = 0,
        filter: Boolean = false,
        rewardState: String = "",
        sort: String = "最新"
    ) {
        fetchResource(
            UnboxingTopicsLoader(
                this, sortField, category, status, mTag, limit, mBefore, page, filter, rewardState, sort, null
            )
        )
    }

    fun loadTagsList(type: String, id: String) {
        fetchResource {
            // A TagsListLoader request for the type and id; the result is posted to tagsByType.
            val bean = ApiRequester.request(TagsListLoader(type, id))
            tagsByType.postValue(bean)
        }
    }

    fun loadTopicAboutRec(id: String) {
        fetchResource {
            val bean = repository.getAboutRecommend("topic", id)
            topicAboutRec.postValue(bean)
        }
    }

    fun loadTopicTagInfo(tag: String) {
        fetchResource {
            val bean = ApiRequester.request(TopicTagInfoLoader(tag))
            topicTagInfo.postValue(bean)
        }
    }

    fun loadTopicList(
        category: Int,
        sortField: String,
        tag: String,
        before: String,
        page: Int,
        filter: Int,
        mode: Int,
        tabType: String
    ) {
        fetchResource {
            // Every filter argument is forwarded, but the page size is fixed at 20 by the literal
            // in the loader's arguments, so a caller cannot change it.
            val bean = ApiRequester.request(
                    TopicListLoader(
                        category, sortField, tag, before, page, filter, mode, 20, tabType
                    )
                )
            topicList.postValue(bean)
        }
    }

    fun loadTopicTagFollowUsers(tagId: String, before: String) {
        fetchResource {
            // Users who follow the tag are fetched 20 at a time before the cursor, and posted to
            // topicTagFollowUsers.
            val bean = ApiRequester.request(TopicTagFollowUserLoader(tagId, 20, before))
            topicTagFollowUsers.postValue(bean)
        }
    }

    fun loadTopicTagList(
        tag: String,
        before: String,
        category: Int,
        page: Int,
        filter: Int,
        sort: String,
        tagTab: String
    ){
        fetchResource {
            // The page size is fixed at 20 here too. The answer goes to topicTagList, which is
            // separate from the topicList field that loadTopicList fills.
            val bean = ApiRequester.request(
                TopicTagListLoader(tag, 20, before, category, page, filter, sort, tagTab)
            )
            topicTagList.postValue(bean)
        }
    }

    fun loadUnboxingTagInfo(tag: String) {
        fetchResource {
            // A single UnboxingTagInfoLoader request; the result is posted to unboxingTagInfo.
            val bean = ApiRequester.request(UnboxingTagInfoLoader(tag))
            unboxingTagInfo.postValue(bean)
        }
    }

    /** The apply-best state of one unboxing post (UnboxingApplyBestActivity), posted to applyBest. */
    fun loadUnboxingApplyBest(id: String) {
        fetchResource {
            // The post id is passed to the unboxing service's apply-best request, and the awaited
            // result is posted as it is.
            applyBest.postValue(ApiServices.getUnboxingService().getApplyBest(id).o000OOo0())
        }
    }

    /**
     * One page of awarded entries after the cursor lastTime ("" for the first page), posted to awardedList
     * (UnboxingAwardedListActivity, whose type "all" takes every catalog and tag). Same service call as
     * loadUnboxingTopInfo.
     */
    fun loadAwardedList(type: String, lastTime: String) {
        fetchResource {
            // The first two arguments are empty strings, lastTime is the cursor and 20 is the page
            // size. With an empty lastTime this makes the same request that loadUnboxingTopInfo
            // makes.
            awardedList.postValue(ApiServices.getUnboxingService().getAwardedList("", "", lastTime, 20).o000OOo0())
        }
    }

    /** The circle group alone (its awarded notice heads UnboxingAwardedListActivity), posted to groups. */
    fun loadCircleGroup() {
        fetchResource {
            groups.postValue(ApiRequester.request(CircleGroupsLoader()))
        }
    }

    /**
     * Starts three requests at once and waits for all of them, so the screen's header data costs
     * about as long as the slowest request rather than the sum of all three.
     */
    fun loadUnboxingTopInfo() {
        fetchResource {
            // async starts each request at once in the scope that fetchResource provides, so the
            // three requests overlap.
            val deferred1 = async { repository.getBulletins(tab = "unboxing") }
            val deferred = async {
                ApiServices.getUnboxingService().getAwardedList("", "", "", 20).o000OOo0()
            }
            val deferred2 = async { ApiRequester.request(CircleGroupsLoader()) }

            // The answers are awaited and posted in a fixed order: bulletins, then awardedList,
            // then groups. A slow bulletin request holds back the other two posts even when their
            // answers have already arrived.
            bulletins.postValue(deferred1.await())
            awardedList.postValue(deferred.await())
            groups.postValue(deferred2.await())
        }

    }



    /** Runs one of the circle tasks (QueryRecoverTask, RecoverUnboxingTask) in this model's scope. */
    fun launchTask(task: ContentRequest) = fetchResource(task)

    /**
     * One page (10) of unboxing posts of a tag or tab (and catalog), after the cursor; a sort field
     * orders them by it, offset skips the rows already shown. Posted to unboxingListData.
     */
    fun loadUnboxingList(
        tag: String, tab: String, catalogId: String, before: String, sortField: String = "", likeCount: Int = 0,
        offset: Int = 0, lastCreatedAt: String = "", updatedAt: String = ""
    ) {
        // Every argument goes to getUnboxings in the same order, followed by a page size of 10.
        // sortField, likeCount, offset, lastCreatedAt and updatedAt default to "" or 0.
        fetchResource {
            unboxingListData.postValue(
                ApiServices.getUnboxingService().getUnboxings(
                    tag, tab, catalogId, before, sortField, likeCount, offset, lastCreatedAt, updatedAt, 10
                ).o000OOo0()
            )
        }
    }

    /** Collects an item of the type; the answer carries the row position, posted to collectData. */
    fun collect(type: String, id: String, position: Int) {
        fetchResource {
            // also sets the row position on the returned bean before it is posted, so the observer
            // knows which list row to update. If the answer has no data, no position is set.
            collectData.postValue(ApiServices.apiService.collectItem(type, id).o000OOo0().also { it.data?.position = position })
        }
    }

    fun cancelCollect(type: String, id: String, position: Int) {
        fetchResource {
            // Same as collect, but it calls cancelCollectItem, and the answer carries the position
            // and goes to cancelCollectData.
            cancelCollectData.postValue(
                ApiServices.apiService.cancelCollectItem(type, id).o000OOo0().also { it.data?.position = position }
            )
        }
    }

    /** Wishes for the group buy of an unboxing post, posted to wishData with the row position. */
    fun wish(id: String, position: Int = -1) {
        // The request body is a JSON object with a single key, typeId, that holds the post id.
        // position defaults to -1 when no list row is involved.
        fetchResource {
            wishData.postValue(
                ApiServices.apiService.wish(JSONObject().fluentPut("typeId", id).requestBody()).o000OOo0()
                    .also { it.data?.position = position }
            )
        }
    }

    fun cancelWish(id: String, position: Int = -1) {
        fetchResource {
            // The body has the same shape as in wish, and the position is attached to the answer
            // before it is posted to cancelWishData.
            cancelWishData.postValue(
                ApiServices.apiService.cancelWish(JSONObject().fluentPut("typeId", id).requestBody()).o000OOo0()
                    .also { it.data?.position = position }
            )
        }
    }

    /** Runs a request of TopicChildFragment (requestBulletinList, requestConfigs, requestTagList) in this model's scope. */
    fun launch(block: suspend CoroutineScope.() -> Unit) = fetchResource(block)

    /** The bulletins of every tab, posted to bulletinList. */
    suspend fun requestBulletinList() = bulletinList.postValue(ApiServices.apiService.getBulletins("", "", 20).o000OOo0())

    /** The app's configs (topic menus, award activity), posted to unboxingConfigs. */
    suspend fun requestConfigs() = unboxingConfigs.postValue(ApiServices.userService.getConfigs().o000OOo0())

    /** Every tag (one topic list page each), posted to tagList. */
    suspend fun requestTagList() = tagList.postValue(ApiServices.topicService.getTagList().o000OOo0())

    // TopicTagActivity: joining and leaving a tag (UnfollowTagTask), a luck topic's vote (VoteTask)
    val followTagData = ResultLiveData<ReturnIdBean>()
    val unfollowTagData = ResultLiveData<ReturnIdBean>()
    val absorbLuckData = ResultLiveData<VotesBean>()

    /**
     * Follows the tag with type "tag" and posts to followTagData. loadTopicsByType(_id) makes the
     * same service call but posts to followResult.
     */
    fun followTag(id: String) = fetchResource { followTagData.postValue(ApiServices.userService.followTag("tag", id).o000OOo0()) }

    /**
     * cancelVoteup runs inside launch, so it gets the same scope as every other request here.
     */
    fun unlikeContent(type: String, id: String, position: Int) = launch { cancelVoteup(type, id, position) }
    // i16: the unboxing detail (UnboxingActivity): its related posts, comments (by time, by heat, the awarded),
    // like, follow and vote, under the names that it observes
    val detailData get() = unboxingListResult
    val userInfoData get() = userInfo
    val aboutRecommendData get() = aboutRecommend
    /**
     * Both getComments and getHotComments post here, so the list shows whichever sort was
     * requested last.
     */
    val commentListData = StateLiveData<CommentBean>()
    val awardCommentData = StateLiveData<CommentBean>()
    val likeData = ResultLiveData<ReturnIdBean>()
    val cancelLikeData = ResultLiveData<ReturnIdBean>()
    val uncollectData get() = cancelCollectData
    val followData get() = prodCommentReplyResult
    val unfollowData get() = prodLikeResult
    val voteData get() = votesResult

    /**
     * The item kind is fixed to "unboxing" and the answer goes to aboutRecommend, which
     * aboutRecommendData also returns.
     */
    fun getAboutRecommend(id: String) = fetchResource { aboutRecommend.postValue(repository.getAboutRecommend("unboxing", id)) }

    /** A page of the post's comments, newest first; an activity type keeps only the awarded ones. */
    fun getComments(id: String, before: String, activityType: String?) = fetchResource {
        // A null activityType becomes "", and that request returns comments of every kind. The
        // empty vote-count cursor and the page size of 20 follow it.
        commentListData.postValue(ApiServices.getUnboxingService().getComments(id, before, activityType ?: "", "", 20).o000OOo0())
    }

    /** A page of the post's comments, the most liked first, below the last like count shown. */
    fun getHotComments(id: String, before: String, beforeVoteupCount: String) = fetchResource {
        // The answer to a sort by "voteupCount" is paged by beforeVoteupCount together with
        // before. For example, passing the like count of the last comment shown asks for the
        // comments ranked below it.
        commentListData.postValue(ApiServices.getUnboxingService().getComments(id, before, "", beforeVoteupCount, 20, "voteupCount").o000OOo0())
    }

    fun getAwardComments(id: String, before: String, activityType: String) = fetchResource {
        // The same service call as getComments, but activityType is required and the answer goes
        // to the separate awardCommentData field, so the awarded list and the main list can be
        // shown at the same time.
        awardCommentData.postValue(ApiServices.getUnboxingService().getComments(id, before, activityType, "", 20).o000OOo0())
    }

    /**
     * like and cancelLike post to separate fields, so a screen can tell a like from its undo.
     */
    fun like(type: String, id: String) = fetchResource { likeData.postValue(ApiServices.apiService.likeItem(type, id).o000OOo0()) }

    fun cancelLike(type: String, id: String) = fetchResource { cancelLikeData.postValue(ApiServices.apiService.cancelUnboxingLike(id).o000OOo0()) }

    /**
     * Delegates to unFollow unchanged; the answer reaches observers through whatever field that
     * method posts to.
     */
    fun unfollow(type: String, id: String) = unFollow(type, id)

    /**
     * optionIds is wrapped in a JSON object under the key "optionIds" before it goes to
     * voteRequest with the vote id.
     */
    fun vote(voteId: String, optionIds: com.alibaba.fastjson.JSONArray) = voteRequest(voteId, JSONObject().fluentPut("optionIds", optionIds))

    /** One page of a tag's unboxing posts after the cursor (TagCatalogActivity), posted to unboxingList. */
    fun loadUnboxingTopics(tag: String, pageParams: String) = loadUnboxingTopics("", 0, 0, tag, mBefore = pageParams)

    /** A bulletin (BulletinDetailActivity), posted to bulletinDetail. */
    fun loadBulletinDetail(id: String) = fetchResource { bulletinDetail.postValue(ApiServices.apiService.getBulletinDetail(id).o000OOo0()) }

    /** A page of booths (闲置) before the cursor [before], newest first (BoothListFragment), posted to boothList. */
    fun loadBooths(before: String) = fetchResource { boothList.postValue(ApiServices.boothService.getBoothList(before, 20).o000OOo0()) }

    /**
     * Filled only by hideTopic, with the answer to cancelFollowTag.
     */
    val unfollowResult = ResultLiveData<ReturnIdBean>()

    /** Joins (follows) a tag by its id; the answer goes to followResult. */
    fun loadTopicsByType(_id: String) =
        fetchResource { followResult.postValue(ApiServices.userService.followTag("tag", _id).o000OOo0()) }

    /** Leaves (unfollows) a tag by its id; the answer goes to unfollowResult. */
    fun hideTopic(id: String) =
        fetchResource { unfollowResult.postValue(ApiServices.userService.cancelFollowTag(id).o000OOo0()) }

    /** A tag's topics for the help-request tabs: newest or hottest (sortField "hot"), or by reward state (bounty); posted to topicDetail. */
    fun loadTagTopicList(
        sortField: String, sortValue: Int, rewardOnly: Int, tagName: String, cursor: String,
        up: Boolean = false, page: Int = 0, bounty: String = "", sortName: String = ""
    ) = fetchResource {
        // The request is made from tagName, cursor, sortField and bounty, and its answer is posted
        // to topicDetail.
        topicDetail.postValue(ApiServices.topicService.getTagTopicList(tagName, cursor, sortField, bounty).o000OOo0())
    }

    /** r16: a page of 20 group-buy unboxing posts after the cursor (UnboxingListGroupBuyInteractionActivity), posted to unboxingTop. */
    @Suppress("UNCHECKED_CAST")
    fun loadGroupBuyUnboxings(before: String) = fetchResource {
        // Uses the group-buy interaction mode as the tab, with empty tag and catalog and a page
        // size of 20. The cast is unchecked at run time because of generic erasure, so a
        // mismatched element type would only fail when the list is read.
        unboxingTop.postValue(ApiServices.getUnboxingService().getUnboxings(
            "", HomeModeEnum.API_GROUP_BUY_INTERACTION, "", before, "", 0, 0, "", "", 20
        ).o000OOo0() as Resource<List<UnboxingBean>>)
    }

    /** r16: a page of 20 posts of a tag after the cursor (UnboxingTagActivity), the most liked first for "最热", posted to unboxingListData. */
    fun getTagUnboxingList(tag: String, before: String, sort: String, likeCount: Int) = fetchResource {
        // The sort label is mapped to a sort field. For example, sort "最热" with likeCount 35 asks
        // for posts sorted by "likeCount" below 35, while any other label sends an empty sort
        // field, where likeCount only goes along as a value.
        unboxingListData.postValue(ApiServices.getUnboxingService().getUnboxings(
            tag, "", "", before, if (sort == "最热") "likeCount" else "", likeCount, 0, "", "", 20
        ).o000OOo0())
    }
}
