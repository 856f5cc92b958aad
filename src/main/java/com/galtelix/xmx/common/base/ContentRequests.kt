// Stands in for the app's missing content requests of BaseContentViewModel (likes, collects, follows,
// blocks, reports, votes, comments and type lookups): each calls its ApiService method, stamps the
// caller's list position on the answer and posts it to the view model's LiveData.
package com.galtelix.xmx.common.base

import app.ui.click.data.network.ApiServices
import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.repository.entity.common.CommentBean
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import com.galtelix.xmx.repository.network.Resource
import com.galtelix.xmx.repository.network.awaitResource
import com.galtelix.xmx.repository.network.toRequestBody

/**
 * Stamps the position onto the answer's data in place and returns the same Resource, so the
 * observer can find the list row to update. When data is null, nothing is stamped and the Resource
 * passes through unchanged.
 */
private fun Resource<ReturnIdBean>.at(position: Int): Resource<ReturnIdBean> = apply { data?.position = position }

/**
 * position is the row index in the caller's list. It is carried only so it comes back on the
 * answer and is never put into the call.
 */
class LikeItemRequest(
    private val type: String,
    private val id: String,
    private val position: Int,
    private val viewModel: BaseContentViewModel
) : ContentRequest() {
    /**
     * postValue can be called from the coroutine's thread, and observers get the value on the main
     * thread. If two answers are posted before that thread runs, only the later one is delivered.
     */
    override suspend fun execute() =
        viewModel.homeActivityLikeResult.postValue(ApiServices.apiService.likeItem(type, id).awaitResource().at(position))
}

class CollectItemRequest(
    private val type: String,
    private val id: String,
    private val position: Int,
    private val viewModel: BaseContentViewModel
) : ContentRequest() {
    override suspend fun execute() =
        viewModel.homeActivityCollectResult.postValue(ApiServices.apiService.collectItem(type, id).awaitResource().at(position))
}

/**
 * body is sent as the caller built it. The answer gets the same position stamp as likes and
 * collects, so the deleted row can be found.
 */
class DeleteCommentRequest(
    private val body: JSONObject,
    private val position: Int,
    private val viewModel: BaseContentViewModel
) : ContentRequest() {
    override suspend fun execute() =
        viewModel.commentDeleteResult.postValue(ApiServices.apiService.deleteComment(body.toRequestBody()).awaitResource().at(position))
}

class RefreshTypeDataRequest(
    private val type: String,
    private val viewModel: BaseContentViewModel,
    private val id: String
) : ContentRequest() {
    /**
     * This request shares activityCommentDetailResult with QueryTypeDetailRequest, so an observer
     * of that LiveData receives both answers with nothing marking which request made them.
     */
    override suspend fun execute() =
        viewModel.activityCommentDetailResult.postValue(ApiServices.apiService.refreshTypeData(type, id).awaitResource())
}

/** Reports the item (the model's reportItem). */
class UnFollowCoroutine(
    private val type: String,
    private val viewModel: BaseContentViewModel,
    private val id: String
) : ContentRequest() {
    /**
     * The report answer goes to userReportResult without a position stamp.
     */
    override suspend fun execute() =
        viewModel.userReportResult.postValue(ApiServices.apiService.reportItem(type, id).awaitResource())
}

class FollowItemRequest(
    private val type: String,
    private val id: String,
    private val position: Int,
    private val viewModel: BaseContentViewModel
) : ContentRequest() {
    /**
     * FollowItemRequest and UnfollowItemRequest both post to userFollowResult. Only the follow
     * answer is stamped, so an unfollow answer's position is whatever the bean already holds.
     */
    override suspend fun execute() =
        viewModel.userFollowResult.postValue(ApiServices.apiService.followItem(type, id).awaitResource().at(position))
}

class UnblockItemRequest(
    private val type: String,
    private val id: String,
    private val viewModel: BaseContentViewModel
) : ContentRequest() {
    /**
     * The unblock answer goes to userBlockResult without a position stamp.
     */
    override suspend fun execute() =
        viewModel.userBlockResult.postValue(ApiServices.apiService.unblockItem(type, id).awaitResource())
}

class UnfollowItemRequest(
    private val type: String,
    private val id: String,
    private val viewModel: BaseContentViewModel
) : ContentRequest() {
    override suspend fun execute() =
        viewModel.userFollowResult.postValue(ApiServices.apiService.unfollowItem(type, id).awaitResource())
}

class SubmitVoteRequest(
    private val voteId: String,
    private val body: JSONObject,
    private val viewModel: BaseContentViewModel
) : ContentRequest() {
    /**
     * voteId is passed to the call apart from body, which holds the caller's fields unchanged.
     */
    override suspend fun execute() =
        viewModel.voteResult.postValue(ApiServices.apiService.submitVote(voteId, body.toRequestBody()).awaitResource())
}

class LikeCommentRequest(
    private val body: JSONObject,
    private val position: Int,
    private val viewModel: BaseContentViewModel
) : ContentRequest() {
    override suspend fun execute() =
        viewModel.commentLikeResult.postValue(ApiServices.apiService.likeComment(body.toRequestBody()).awaitResource().at(position))
}

/** A comment on (type, typeId), or a reply to replyBean; images, parent, mention and annexes only when given. */
class SubmitCommentRequest(
    private val images: String?,
    private val content: String,
    private val parentId: String?,
    private val mentionId: String?,
    private val annexes: List<String>?,
    private val replyBean: CommentBean?,
    private val type: String,
    private val typeId: String,
    private val viewModel: BaseContentViewModel
) : ContentRequest() {
    override suspend fun execute() {
        // The body is built anew on each execute, so running the same request twice sends the same
        // fields.
        val body = JSONObject().apply {
            this["type"] = type
            this["typeId"] = typeId
            this["content"] = content
            // Null or empty values count as absent: such strings for images, parentId and
            // mentionId, and such a list for annexes, leave their keys out. images is sent as a
            // one-element list holding the whole string, so "x" becomes ["x"].
            if (!images.isNullOrEmpty()) this["images"] = listOf(images)
            // The parent's id is sent under the key commentId.
            if (!parentId.isNullOrEmpty()) this["commentId"] = parentId
            if (!mentionId.isNullOrEmpty()) this["mentionId"] = mentionId
            if (!annexes.isNullOrEmpty()) this["annexes"] = annexes
            // A reply adds the replied-to comment's id and its author's userId on top of the other
            // fields. commentId from parentId is still set separately when given.
            replyBean?.let {
                this["replyCommentId"] = it.id
                this["replyCommentUserId"] = it.userId
            }
        }
        // Unlike likes and deletions, the comment answer carries no list position.
        viewModel.commentResult.postValue(ApiServices.apiService.submitComment(body.toRequestBody()).awaitResource())
    }
}

class QueryTypeDetailRequest(
    private val type: String,
    private val viewModel: BaseContentViewModel,
    private val typeId: String
) : ContentRequest() {
    override suspend fun execute() =
        viewModel.activityCommentDetailResult.postValue(ApiServices.apiService.queryTypeDetail(type, typeId).awaitResource())
}

class OpenCommentRouteRequest(
    private val commentId: String,
    private val routeName: String,
    private val viewModel: BaseContentViewModel
) : ContentRequest() {
    /**
     * commentDetailResult is separate from activityCommentDetailResult, so comment-detail answers
     * never mix with type-detail ones.
     */
    override suspend fun execute() =
        viewModel.commentDetailResult.postValue(ApiServices.apiService.openCommentRoute(commentId, routeName).awaitResource())
}

/** Removes the user of this id from the caller's followers (or the item of this type that follows the caller). */
class RemoveTypeItemRequest(
    private val type: String,
    private val viewModel: BaseContentViewModel,
    private val id: String
) : ContentRequest() {
    /**
     * The answer goes to userCommentDeleteResult, not commentDeleteResult, and carries no
     * position.
     */
    override suspend fun execute() =
        viewModel.userCommentDeleteResult.postValue(ApiServices.apiService.removeTypeItem(type, id).awaitResource())
}
