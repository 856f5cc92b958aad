package com.galtelix.xmx.common.base

import kotlin.NotImplementedError
import androidx.lifecycle.viewModelScope
import com.galtelix.xmx.repository.network.awaitResource
import com.galtelix.xmx.repository.network.requestBody
import app.ui.click.data.network.ApiServices
import com.alibaba.fastjson.JSONObject
import kotlinx.coroutines.launch

/**
 * Subclasses inherit these shared like, vote and wish requests, and each result is posted to a
 * LiveData that observers watch.
 */
open class BaseContentViewModel : BaseViewModel() {

    /**
     * 通用点赞
     */
    fun like(type: String, id: String, position: Int) {
        // The type check runs inside the coroutine, so an unknown type fails there and not at the
        // caller of like().
        viewModelScope.launch {
            when (type) {
                "home_activity" -> {
                    val resource = ApiServices.getApiService().likeHomeActivity(id).awaitResource()
                    // Position is stamped on the response so the observer knows which list item to
                    // refresh. It is skipped when data is null.
                    resource.data?.position = position
                    // Each type posts to its own LiveData, so observers tell the content type
                    // apart by which LiveData fires.
                    homeActivityResult.postValue(resource)
                }
                "unboxing" -> {
                    val resource = ApiServices.getApiService().likeUnboxing(id).awaitResource()
                    resource.data?.position = position
                    topicCollectLikeResult.postValue(resource)
                }
                "prod" -> {
                    val resource = ApiServices.getApiService().likeProd(id).awaitResource()
                    resource.data?.position = position
                    homeActivityLikeResult.postValue(resource)
                }
                "booth" -> {
                    val resource = ApiServices.getApiService().likeBooth(id).awaitResource()
                    resource.data?.position = position
                    activityResult.postValue(resource)
                }
                "topic" -> {
                    val resource = ApiServices.getApiService().likeTopic(id).awaitResource()
                    resource.data?.position = position
                    activityCommentResult.postValue(resource)
                }
                "prodRecommend" -> {
                    val resource = ApiServices.getApiService().likeProdRecommend(id).awaitResource()
                    resource.data?.position = position
                    userBlockResult.postValue(resource)
                }
                else -> {
                    throw NotImplementedError("($type) nonsupport! please check your code! ")
                }
            }
        }
    }

    /**
     * 达人投票后 点赞
     */
    fun squat(type: String, id: String) {
        viewModelScope.launch {
            // Only "prodRecommend" is handled. Any other type sends no request and posts nothing.
            when (type) {
                "prodRecommend" -> {
                    voteLikeResult.postValue(
                        ApiServices.getApiService().squat(id).awaitResource()
                    )
                }
            }
        }
    }

    /**
     * 达人投票后 取消点赞
     */
    fun squatCancel(type: String, id: String) {
        viewModelScope.launch {
            when (type) {
                "prodRecommend" -> {
                    voteCollectResult.postValue(
                        ApiServices.getApiService().cancelSquat(id).awaitResource()
                    )
                }
            }
        }
    }

    /**
     * 许愿
     */
    fun wish(json: JSONObject, position: Int = -1) {
        viewModelScope.launch {
            val resource = ApiServices.getApiService().wish(json.requestBody()).awaitResource()
            // With the default of -1 the result is tied to no list item.
            resource.data?.position = position
            topicCommentReplyResult.postValue(resource)
        }
    }

    /**
     * 达人投票
     */
    fun voteRequest(id: String, json: JSONObject) {
        viewModelScope.launch {
            votesResult.postValue(
                ApiServices.getApiService().vote(id, json.requestBody()).awaitResource()
            )
        }
    }
}
