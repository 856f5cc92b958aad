/*
 * Serves the product screens. Most public calls start a request inside fetchResource and post the
 * answer to one observable field, so a screen observes that field and then calls the method.
 * Requests go three ways: request objects run by RequestExecutor.execute, the two repositories,
 * and ApiServices calls finished with awaitResource. Paged calls pass a before cursor and a page
 * size of 20. Several methods only forward to BaseContentViewModel helpers under the names the
 * screens use, and squatResult and cancelSquatResult are base class fields under other names.
 */
package com.galtelix.xmx.prod.ui

import com.galtelix.xmx.repository.network.DataLiveData
import com.galtelix.xmx.repository.network.ResourceLiveData as EventLiveData
import com.galtelix.xmx.common.util.RequestExecutor
import com.galtelix.xmx.prod.ui.ProdCommentsRequest
import com.galtelix.xmx.prod.ui.ProdListRequest
import com.galtelix.xmx.prod.ui.ProdRecommendListRequest
import com.galtelix.xmx.prod.ui.ProdRepository
import com.galtelix.xmx.common.base.CommonRepository
import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.repository.network.awaitResource
import kotlinx.coroutines.CoroutineScope

import com.galtelix.xmx.common.base.BaseContentViewModel
import com.galtelix.xmx.repository.entity.ConfigsBean
import com.galtelix.xmx.repository.entity.LotteryCodeBean
import com.galtelix.xmx.repository.entity.common.AboutRecommendBean
import com.galtelix.xmx.repository.entity.common.BulletinBean
import com.galtelix.xmx.repository.entity.common.CommentBean
import com.galtelix.xmx.repository.entity.common.ProdBean
import com.galtelix.xmx.repository.entity.common.ProdRecommendBean
import com.galtelix.xmx.repository.entity.common.ReturnIdBean

class ProdViewModel : BaseContentViewModel() {

    /**
     * Only getCommentReplyList uses this; fetchAboutRecommend and getAboutRecommends call
     * repository, a name not declared in this class.
     */
    val repository7 = ProdRepository()

    /**
     * Serves the bulletin list and the tag configs, each asked for by a fixed key ("prod" and
     * "prodTags").
     */
    val commonRepository = CommonRepository()

    val prodLiveData = DataLiveData<List<ProdBean>>()

    val prodRecommendLiveData = DataLiveData<List<ProdRecommendBean>>()

    val commentsLiveData = DataLiveData<List<CommentBean>>()

    val bulletinLiveData = DataLiveData<List<BulletinBean>>()

    /**
     * EventLiveData is this file's import alias of ResourceLiveData, so the tags arrive through
     * the same type as the other EventLiveData fields.
     */
    val tagsLiveData = EventLiveData<ConfigsBean>()
    val aboutRecommendLiveData = DataLiveData<List<AboutRecommendBean>>()

    val aboutRecommendListLiveData = DataLiveData<AboutRecommendBean>()

    val hotCommentsLiveData = DataLiveData<CommentBean>()

    val commentListLiveData = EventLiveData<CommentBean>()

    val returnIdLiveData = EventLiveData<ReturnIdBean>()

    val lotteryCodeLiveData = EventLiveData<LotteryCodeBean>()

    val voteCountLiveData = DataLiveData<Int>()

    val countLiveData = EventLiveData<Int>()

    val lotteryLiveData = DataLiveData<LotteryCodeBean>()

    /**
     * before is the paging cursor handed to the repository with size; callers that omit size get
     * 20, the page size the other list calls fix.
     */
    fun getCommentReplyList(id: String, before: String, size: Int = 20) {
        fetchResource {
            commentListLiveData.postValue(
                repository7.getCommentReplyList(id, before, size)
            )
        }
    }

    /**
     * The request object carries before, tag and the page size 20; RequestExecutor.execute runs it
     * inside the fetchResource block, and its result is posted as is.
     */
    fun getProdList(before: String, tag: String) {
        fetchResource {
            prodLiveData.postValue(
                (RequestExecutor.execute(
                    ProdListRequest(before, tag, 20)
                ))
            )
        }
    }

    fun getProdBulletinList() {
        fetchResource {
            bulletinLiveData.postValue(
                commonRepository.getBulletinList("prod")
            )
        }
    }

    /**
     * ProdCommentsRequest receives mBeforeVoteupCount ahead of before, the reverse of this
     * method's parameter order, followed by the page size 20.
     */
    fun getProdComments(
        type: String,
        id: String,
        mSortField: String,
        before: String,
        mBeforeVoteupCount: String
    ) {
        fetchResource {
            commentsLiveData.postValue(
                (RequestExecutor.execute(
                    ProdCommentsRequest(
                        type,
                        id,
                        mSortField,
                        mBeforeVoteupCount,
                        before,
                        20
                    )
                ))
            )
        }
    }

    /**
     * Nothing is posted in this method; refreshTypeData in the base class makes the request under
     * the type "prodRecommend".
     */
    fun getProdRecommend(id: String) {
        refreshTypeData("prodRecommend", id)
    }

    fun getProdRecommendList(tag: String, before: String) {
        fetchResource {
            prodRecommendLiveData.postValue(
                (RequestExecutor.execute(
                    ProdRecommendListRequest(
                        tag,
                        before,
                        20
                    )
                ))
            )
        }
    }

    fun getProdTags() {
        fetchResource {
            tagsLiveData.postValue(commonRepository.getConfigs("prodTags"))
        }
    }

    // kf: the product detail's requests (related items, collect and its cancel, the share report)
    fun fetchAboutRecommend(type: String, id: String) {
        // type is passed through here, while getAboutRecommends fixes it to "prodRecommend" and
        // posts to aboutRecommends instead.
        fetchResource {
            aboutRecommendLiveData.postValue(repository.getAboutRecommend(type, id))
        }
    }

    /** Collecting a product is liking it; the answer goes to homeActivityLikeResult. */
    fun collect(type: String, id: String) = likeItem(type, id)

    /**
     * type is not read; the answer lands in homeActivityCollectResult, a different field from the
     * one collect feeds.
     */
    fun cancelCollect(type: String, id: String) {
        fetchResource {
            // Only products are collected here (type "prod"); their cancel is cancelProdLike.
            homeActivityCollectResult.postValue(ApiServices.apiService.cancelProdLike(id).awaitResource())
        }
    }

    /**
     * Makes the same call as report further down: both hand their three values to userLog
     * unchanged.
     */
    fun reportEvent(type: String, route: String, routeId: String) = userLog(type, route, routeId)

    // kf: the comment editor's lists and answers, and the runner of its request blocks
    val comments = DataLiveData<List<CommentBean>>()

    val postCommentResult = DataLiveData<CommentBean>()

    val deleteCommentResult = DataLiveData<ReturnIdBean>()

    /**
     * Hands the block unchanged to the base class's launchRequest and returns what that returns.
     */
    fun launch(block: suspend CoroutineScope.() -> Unit) = launchRequest(block)

    // kf: the recommendation detail (ProdRecommendActivity): the detail, related items, collect, squat, votes,
    // the share report and the lottery codes
    val recommendDetail = DataLiveData<ProdRecommendBean>()

    val aboutRecommends = DataLiveData<List<AboutRecommendBean>>()

    val likeResult = DataLiveData<ReturnIdBean>()

    val cancelLikeResult = DataLiveData<ReturnIdBean>()

    /** squat and squatCancel (BaseContentViewModel) post here. */
    val squatResult = voteLikeResult

    /**
     * Holds the same object as voteCollectResult, so an observer of either name sees the same
     * posts.
     */
    val cancelSquatResult = voteCollectResult

    /**
     * The codes arrive as plain Ints, unlike drawResult and lotteryRecords, which hold
     * LotteryCodeBean.
     */
    val myLotteryCodes = DataLiveData<List<Int>>()

    /** Seconds until the user may draw the next code (0: now). */
    val lotteryInterval = DataLiveData<Int>()

    val drawResult = DataLiveData<LotteryCodeBean>()

    val lotteryRecords = DataLiveData<List<LotteryCodeBean>>()

    /**
     * Calls prodService directly rather than either repository, as the lottery calls below also
     * do.
     */
    fun getRecommendDetail(id: String) {
        fetchResource {
            recommendDetail.postValue(ApiServices.prodService.getProdRecommendDetail(id).awaitResource())
        }
    }

    fun getAboutRecommends(id: String) {
        fetchResource {
            aboutRecommends.postValue(repository.getAboutRecommend("prodRecommend", id))
        }
    }

    /**
     * type goes to likeItem along with the id, while cancelLike drops type and always calls
     * cancelProdRecommendLike.
     */
    fun addLike(type: String, id: String) {
        fetchResource {
            likeResult.postValue(ApiServices.apiService.likeItem(type, id).awaitResource())
        }
    }

    /** Only recommendations are collected here (type "prodRecommend"). */
    fun cancelLike(type: String, id: String) {
        fetchResource {
            cancelLikeResult.postValue(ApiServices.apiService.cancelProdRecommendLike(id).awaitResource())
        }
    }

    /**
     * Forwards type and id unchanged to squatCancel, as vote forwards to submitVote and report to
     * userLog.
     */
    fun cancelSquat(type: String, id: String) = squatCancel(type, id)

    /**
     * optionIds is a fastjson JSONArray passed through as is, so the caller builds the chosen
     * option ids in it.
     */
    fun vote(voteId: String, optionIds: com.alibaba.fastjson.JSONArray) = submitVote(voteId, optionIds)

    fun report(type: String, route: String, routeId: String) = userLog(type, route, routeId)

    /**
     * The drawn code comes back in drawResult; this method requests nothing else, so refreshing
     * lotteryInterval and myLotteryCodes afterwards is up to the caller.
     */
    fun drawLotteryCode(id: String) {
        fetchResource {
            drawResult.postValue(ApiServices.prodService.drawLotteryCode(id).awaitResource())
        }
    }

    fun getLotteryInterval(id: String) {
        fetchResource {
            lotteryInterval.postValue(ApiServices.prodService.getLotteryInterval(id).awaitResource())
        }
    }

    fun getMyLotteryCodes(id: String) {
        fetchResource {
            myLotteryCodes.postValue(ApiServices.prodService.getMyLotteryCodeList(id).awaitResource())
        }
    }

    /**
     * before pages the records with a fixed size of 20, as in the other list calls.
     */
    fun getLotteryRecords(id: String, before: String) {
        fetchResource {
            lotteryRecords.postValue(ApiServices.prodService.getLotteryRecords(id, before, 20).awaitResource())
        }
    }
}
