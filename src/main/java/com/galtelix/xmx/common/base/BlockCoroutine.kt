/*
 * Sends a block-user request built from the given JSON object, suspends until it completes, and
 * posts the resulting resource to the view model's phoneUnbindResult.
 */
package com.galtelix.xmx.common.base

import com.galtelix.xmx.repository.network.await
import com.galtelix.xmx.repository.network.toRequestBody
import app.ui.click.data.network.ApiServices
import com.alibaba.fastjson.JSONObject

class BlockCoroutine(
    private val json: JSONObject,
    private val model: BaseContentViewModel,
) {
    suspend fun invokeSuspend() {
        val body = json.toRequestBody()
        val deferred = ApiServices.getApiService().blockUser(body)
        val resource = deferred.await()
        model.phoneUnbindResult.postValue(resource)
    }
}
