/*
 * Cancels a like on one of six content kinds by calling the matching API, awaiting its response
 * and posting it to a kind-specific view-model result. Each branch stamps the caller's list
 * position onto the returned bean before posting, so observers know which row changed. Any other
 * type string throws NotImplementedError.
 */
package com.galtelix.xmx.common.base

import kotlin.NotImplementedError
import com.galtelix.xmx.repository.network.await
import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import com.galtelix.xmx.repository.network.Resource

class CancelLikeCoroutine(
    private val type: String,
    private val id: String,
    private val position: Int,
    private val model: BaseContentViewModel,
) {
    suspend fun invokeSuspend() {
        // Type strings must match exactly and are case-sensitive; for example "Topic" falls
        // through to the throwing else branch.
        when (type) {
            "topic" -> {
                val resource = ApiServices.getApiService().cancelTopicLike(id).await()
                // Setting the position before posting means the bean that observers receive
                // already carries it.
                setPosition(resource)
                model.activityCommentReplyResult.postValue(resource)
            }
            "prodRecommend" -> {
                val resource = ApiServices.getApiService().cancelProdRecommendLike(id).await()
                setPosition(resource)
                model.userCommentResult.postValue(resource)
            }
            "home_activity" -> {
                val resource = ApiServices.getApiService().cancelHomeActivityLike(id).await()
                setPosition(resource)
                model.userMessageResult.postValue(resource)
            }
            "unboxing" -> {
                val resource = ApiServices.getApiService().cancelUnboxingLike(id).await()
                setPosition(resource)
                model.topicCollectResult.postValue(resource)
            }
            "prod" -> {
                val resource = ApiServices.getApiService().cancelProdLike(id).await()
                setPosition(resource)
                model.homeActivityCollectResult.postValue(resource)
            }
            "booth" -> {
                val resource = ApiServices.getApiService().cancelBoothLike(id).await()
                setPosition(resource)
                model.activityCommentDetailResult.postValue(resource)
            }
            else -> throw NotImplementedError("($type) nonsupport! please check your code! ")
        }
    }

    // Tags the returned bean with the list position of the item
    private fun setPosition(resource: Resource<ReturnIdBean>) {
        // The safe call leaves nothing tagged when the response has no data, instead of throwing.
        resource.data?.position = position
    }
}
