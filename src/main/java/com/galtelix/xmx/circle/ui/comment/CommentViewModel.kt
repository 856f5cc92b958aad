package com.galtelix.xmx.circle.ui.comment

import androidx.lifecycle.MutableLiveData
import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.repository.network.awaitResource
import com.galtelix.xmx.common.base.BaseContentViewModel
import com.galtelix.xmx.repository.entity.common.CommentBean
import com.galtelix.xmx.repository.network.Resource

class CommentViewModel : BaseContentViewModel() {

    /** The comment, from getCommentDetail. */
    var comments = MutableLiveData<Resource<CommentBean>>()
    var replies = MutableLiveData<Resource<List<CommentBean.CommentReplyBean>>>()

    /** 删除评论/回复的结果（deleteComment 所发） */
    val deleteResult get() = commentDeleteResult

    /**
     * 获取评论列表
     * @param type 评论类型(必填)
     * @param id 评论对象ID(必填)
     * @param before 最新ID(必填)
     * @param limit 每页的数量默认20(选填)
     */
    fun loadComments(
        type: String,
        id: String,
        before: String,
        limit: Int = 20
    ) {
        // postValue can be called from any thread, so this holds on whatever dispatcher
        // fetchResource uses.
        fetchResource {
            val resource = awaitResource(ApiServices.apiService.getComments(type, id, before, limit))
            // the page of replies that comes with the comment fills the reply list (the comment itself
            // comes from getCommentDetail, whose observer asks for this page)
            replies.postValue(Resource(resource.status, resource.data?.replyBeans, resource.error))
        }
    }

    /**
     * 圈子评论详情
     * @param type 评论类型(unboxing_comment/topic_comment/booth_comment/home_activity_comment)
     * @param id 评论id
     */
    fun getCommentDetail(type: String, id: String) {
        fetchResource {
            // A type outside these four posts nothing, so comments keeps its previous value.
            when (type) {
                "unboxing_comment" -> {
                    val resource = awaitResource(ApiServices.apiService.getUnboxingCommentDetail(id))
                    // Each detail result goes to the same comments LiveData as the list, typed the
                    // same way.
                    comments.postValue(resource)
                }

                "topic_comment" -> {
                    val resource = awaitResource(ApiServices.apiService.getTopicCommentDetail(id))
                    comments.postValue(resource)
                }

                "booth_comment" -> {
                    val resource = awaitResource(ApiServices.apiService.getBoothCommentDetail(id))
                    comments.postValue(resource)
                }

                "home_activity_comment" -> {
                    val resource = awaitResource(ApiServices.apiService.getHomeActivityCommentDetail(id))
                    comments.postValue(resource)
                }
            }
        }
    }
}
