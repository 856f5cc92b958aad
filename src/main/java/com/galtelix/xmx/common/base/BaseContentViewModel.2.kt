package com.galtelix.xmx.common.base

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.repository.entity.common.CommentBean
import lib.data.source.remote.flow.FlowNet
import lib.data.source.repository.content.detail.ContentRepository
import lib.utils.core.ext.awaitResult
import com.galtelix.xmx.common.ext.hasContent
import com.galtelix.xmx.repository.network.toJsonBody

abstract class BaseContentViewModel : BaseViewModel() {

    private val repository = ContentRepository()

    val topicDetailResult =
        MutableLiveData<ValueData<TopicDetailResponseBean>?>()

    val boothResult =
        MutableLiveData<ValueData<BoothResponseBean>>()

    val prodResult =
        MutableLiveData<ValueData<ProdResponseBean>>()

    val prodRecommendResult =
        MutableLiveData<ValueData<ProdResponseBean>>()

    val topicListResult =
        MutableLiveData<ValueData<TopicListResponseBean>>()

    val unboxingListResult =
        MutableLiveData<ValueData<UnboxingResponseBean>>()

    val boothCommentResult =
        MutableLiveData<ValueData<HttpResponse<PagingList<CommentBean>>>>()

    /**
     * 评论
     */
    val commentResult =
        MutableLiveData<ValueData<HttpResponse<CommentBean>>>()

    val boothCommentLikeResult =
        MutableLiveData<ValueData<HttpResponse<Like>>>()


    /**
     * 话题、树洞评论
     */
    val commentDetailResult =
        MutableLiveData<ValueData<HttpResponse<CommentBean>>>()

    /**
     * 投票 评论
     */
    val voteCommentResult =
        MutableLiveData<ValueData<HttpResponse<CommentBean>>>()


    val homeCommentResult =
        MutableLiveData<ValueData<HttpResponse<CommentBean>>>()


    fun getDetail(type: String, id: String) {
        // postValue lets results be set from a background thread; observers receive them on the
        // main thread.
        launchUI {
            // An unmatched type posts nothing, so no observer is notified.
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
                    // "user_need" detail goes to topicDetailResult, the only nullable-typed result
                    // here.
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
        launchUI {
            val param = JSONObject().apply {
                put("content", content)
                put("htmlContent", htmlContent)
                // Optional fields are left out of the body rather than sent empty.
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
                    // A new top-level comment carries "homeId" only for "home_flow"; other types
                    // address the target through the id in the call.
                    if (type == "home_flow") {
                        put("homeId", id)
                    }
                } else {
                    // For a reply, both "commentId" and "replyCommentId" hold the replied
                    // comment's id.
                    put("commentId", refComment.id)
                    put("replyCommentId", refComment.id)
                    put("replyCommentUserId", refComment.userId)
                    put("replyCommentContent", refComment.content)
                    // A reply always sends "homeId", as an empty string when homeActivityId is
                    // null.
                    put("homeId", refComment.homeActivityId ?: "")
                }

            }
            // Results land by type, not by matching name: "bulletin" posts to
            // boothCommentLikeResult, "booth" to homeCommentResult and "home_flow" to
            // boothCommentResult, so observers must watch those. Any other type builds the body
            // but sends no request.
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
                    // This call takes no id in the path; the target goes only through "homeId" in
                    // the body.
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
}
