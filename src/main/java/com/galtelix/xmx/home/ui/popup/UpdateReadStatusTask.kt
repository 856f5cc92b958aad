// Stands in for the app's missing UpdateReadStatusTask: the block that marks a system message read
// (body {statusRead: true}); the last parameter, always null, is the continuation of the decompiled lambda
// class.
package com.galtelix.xmx.home.ui.popup

import app.ui.click.data.network.ApiServices
import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.repository.network.awaitResource
import com.galtelix.xmx.repository.network.toRequestBody
import kotlinx.coroutines.CoroutineScope

fun UpdateReadStatusTask(id: String, json: JSONObject, completion: Any?): suspend CoroutineScope.() -> Unit = {
    ApiServices.homeService.updateReadStatus(id, json.toRequestBody()).awaitResource()
}
