/*
 * Issues a delete request by id for a topic, unboxing or booth, awaits the response, and posts it
 * to a separate view-model result for each kind.
 */
package com.galtelix.xmx.common.base

import com.galtelix.xmx.repository.network.await
import app.ui.click.data.network.ApiServices

/** Deletes the content of the given type and posts the result; unknown types are ignored. */
class DeleteCoroutine(
    private val type: String,
    private val model: BaseContentViewModel,
    private val id: String,
) {
    suspend fun invokeSuspend() {
        // Unlike CancelLikeCoroutine, which throws on an unknown type, this when has no else
        // branch.
        when (type) {
            "topic" -> {
                val deferred = ApiServices.getApiService().deleteTopic(id)
                model.voteResult.postValue(deferred.await())
            }
            "unboxing" -> {
                val deferred = ApiServices.getApiService().deleteUnboxing(id)
                model.topicLikeResult.postValue(deferred.await())
            }
            "booth" -> {
                val deferred = ApiServices.getApiService().deleteBooth(id)
                model.commentLikeResult.postValue(deferred.await())
            }
        }
    }
}
