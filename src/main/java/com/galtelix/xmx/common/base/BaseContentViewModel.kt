package com.galtelix.xmx.common.base

import androidx.lifecycle.MutableLiveData
import com.galtelix.xmx.repository.network.await
import com.galtelix.xmx.repository.network.toRequestBody
import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.common.base.FollowRequest
import app.request.user.UserRepository
import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import com.galtelix.xmx.repository.network.Resource

open class BaseContentViewModel {


    private val prodCommentReplyResult = MutableLiveData<Resource<*>>()
    private val topicCommentDeleteResult = MutableLiveData<Resource<*>>()
    private val userInfoResult = MutableLiveData<Resource<*>>()
    private val unboxingCommentLikeResult = MutableLiveData<Resource<*>>()
    private val userNeedCommentResult = MutableLiveData<Resource<*>>()
    private val userNeedDeleteResult = MutableLiveData<Resource<*>>()
    private val userNeedLikeResult = MutableLiveData<Resource<*>>()
    private val userFollowResult = MutableLiveData<Resource<*>>()
    private val prodCommentResult = MutableLiveData<Resource<*>>()


    private val repository: UserRepository? = null


    /**
     * Stamps the list position on the response so the observer can find the row. Data must be a
     * ReturnIdBean or null: null is skipped, any other type fails the cast.
     */
    private fun Resource<*>.applyPosition(position: Int) {
        (this.data as ReturnIdBean?)?.run { this.position = position }
    }

    /**
     * Only "user" is handled. Any other type returns without a request or a posted result.
     */
    suspend fun follow(type: String, id: String) {

        when (type) {
            "user" -> prodCommentReplyResult.postValue(repository!!.followUser(FollowRequest(id)))
        }
    }

    /**
     * An unknown type throws NotImplementedError rather than being ignored. "topic" and "treehole"
     * share one cancel call.
     */
    suspend fun cancelVoteup(type: String, id: String, position: Int) {
        when (type) {
            "unboxing" -> {
                unboxingCommentLikeResult.apply {
                    // postValue hands the value to the main thread. If several posts land before
                    // it runs, observers see only the last.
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
                userFollowResult.apply {
                    // Both comment kinds use one endpoint, differing only in the target kind
                    // passed first.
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

    suspend fun cancelWish(json: JSONObject, position: Int) {
        topicCommentDeleteResult.apply {
            postValue(ApiServices.getApiService().cancelWish(json.toRequestBody()).await().apply { applyPosition(position) })
        }
    }

    /**
     * No position is attached, so observers get the bare response.
     */
    suspend fun deleteCommentMessage(messageId: String, type: String) {
        userInfoResult.apply {
            postValue(ApiServices.getApiService().deleteCommentMessage(messageId, type).await())
        }
    }

}
