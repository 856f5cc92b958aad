/*
 * Holds the editor's LiveData results: follow and unfollow user lists, comment replies split by
 * content type, and a user search result turned into a user list. Each new value of
 * searchResultData passes through switchMap into mapSearchResult, so userListLiveData always
 * reflects the latest search. replyComment builds a JSON body and posts the network result into
 * the reply LiveData chosen by the comment type. submitComment only reorders its arguments into
 * the inherited publishComment. uploadProgress and prepareForSubmission work on the same inherited
 * pageNumber counter.
 */
package com.galtelix.xmx.common.view.editor.core

import com.galtelix.xmx.common.ext.CommonExt
import com.galtelix.xmx.repository.network.ListResourceLiveData
import com.galtelix.xmx.repository.network.ResourceLiveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galtelix.xmx.repository.entity.common.CommentBean
import androidx.lifecycle.switchMap
import com.galtelix.xmx.common.base.BaseContentViewModel
import com.galtelix.xmx.repository.entity.SearchResultBean
import com.galtelix.xmx.repository.entity.common.UserInfoBean
import com.galtelix.xmx.repository.network.Resource
import com.galtelix.xmx.repository.network.Status
import app.ui.click.data.network.ApiServices
import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.repository.network.awaitResource
import com.galtelix.xmx.repository.network.toRequestBody

class XmxEditorViewModel : BaseContentViewModel() {
    //关注用户的结果
    val followUserLiveData: ListResourceLiveData<UserInfoBean> = ListResourceLiveData()

    val unfollowUserLiveData: ListResourceLiveData<UserInfoBean> = ListResourceLiveData()

    // 评论弹窗按类型观察的发表/回复结果（BaseContentViewModel 中没有的）
    val unboxingReplyResult = ResourceLiveData<CommentBean.CommentReplyBean>()
    val topicReplyResult = ResourceLiveData<CommentBean.CommentReplyBean>()
    val bulletinReplyResult = ResourceLiveData<CommentBean.CommentReplyBean>()
    val homeActivityReplyResult = ResourceLiveData<CommentBean.CommentReplyBean>()
    val homeFlowReplyResult = ResourceLiveData<CommentBean.CommentReplyBean>()

    /** 配图上传进度：PictureSelectHelper 每传完一张计数加一，失败时为 0 */
    val uploadProgress: MutableLiveData<Int> get() = pageNumber

    /** 配图全部上传后、提交前：计数归零，下次上传重新计数 */
    fun prepareForSubmission() {
        // Resetting the page counter is what zeroes uploadProgress, because uploadProgress returns
        // the same inherited pageNumber LiveData.
        resetPage()
    }

    /**
     * 最原始的搜索结果数据
     */
    var searchResultData: ResourceLiveData<SearchResultBean> =
        ResourceLiveData()

    /**
     * 最终对外的用户列表结果
     */
    val userListLiveData: LiveData<Resource<List<UserInfoBean>>> =
        searchResultData.switchMap { mapSearchResult(it) }

    /**
     * 将原始的搜索结果转化成对外暴露的用户列表结果
     */
    private fun mapSearchResult(resource: Resource<SearchResultBean>): LiveData<Resource<List<UserInfoBean>>> {
        // A new LiveData is built for each upstream emission, and switchMap drops the previous
        // one, so an older search cannot overwrite a newer one.
        val result = ListResourceLiveData<UserInfoBean>()
        // Loading becomes a LOADING resource with no data. Success exposes only data.user?.hits,
        // which is null when the result has no user section.
        CommonExt.handleResource(
            resource,
            onLoading = { result.postValue(Resource(Status.LOADING, null, null)) },
            onError = { message -> result.postValue(Resource.error(message, null)) },
            onSuccess = { data ->
                result.postValue(Resource.success(data.user?.hits))
            }
        )
        return result
    }

    /**
     * 弹窗发表评论：按 publishComment 的参数顺序转发（结果按类型落到 publishComment 所写的结果上）。
     */
    @JvmName("submitEditorComment")
    fun submitComment(
        type: String,
        typeId: String,
        content: String,
        htmlContent: String,
        image: String?,
        comment: CommentBean?,
        interactType: String?,
        images: MutableList<String>
    ) = publishComment(content, htmlContent, interactType ?: "", image ?: "", images, comment, type, typeId)

    /**
     * 回复评论：回复 comment（replyBean 不为空时回复其中的那条回复），结果按评论类型发给弹窗观察的回复结果。
     */
    fun replyComment(
        type: String,
        content: String,
        htmlContent: String,
        image: String?,
        images: List<String>?,
        replyBean: CommentBean.CommentReplyBean?,
        comment: CommentBean
    ) {
        // Image fields are added only when they are non-empty, so an empty string or empty list is
        // never sent. replyCommentUserId is the reply author's objectId when replyBean has a user,
        // and otherwise the comment's userId.
        val body = JSONObject().apply {
            this["content"] = content
            this["htmlContent"] = htmlContent
            if (!image.isNullOrEmpty()) this["image"] = image
            if (!images.isNullOrEmpty()) this["images"] = images
            this["commentId"] = comment.id
            this["replyCommentId"] = comment.id
            this["replyCommentUserId"] = replyBean?.user?.objectId ?: comment.userId
            // replyId is present only when answering a reply rather than the top-level comment.
            if (replyBean != null) this["replyId"] = replyBean.id
        }
        // Each type maps to one result together with its _comment variants. For example,
        // "topic_comment_comment" goes to topicReplyResult. Types not listed, such as "booth_x",
        // fall to the inherited commentReplyResult.
        val result = when (type) {
            "unboxing", "unboxing_comment", "unboxing_comment_comment" -> unboxingReplyResult
            "topic", "topic_comment", "topic_comment_comment" -> topicReplyResult
            "booth", "booth_comment", "booth_comment_comment" -> boothReplyResult
            "bulletin_comment" -> bulletinReplyResult
            "home_activity_comment", "home_activity_comment_comment" -> homeActivityReplyResult
            "home_flow" -> homeFlowReplyResult
            else -> commentReplyResult
        }
        // The request runs inside fetchResource, and its awaited Resource is posted to the
        // selected LiveData. Only the observers of that type see the reply.
        fetchResource { result.postValue(ApiServices.apiService.replyComment(body.toRequestBody()).awaitResource()) }
    }
}
