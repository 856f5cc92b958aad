// Stands in for the missing feedbackRequest of FeedBackActivity: sends the feedback text with the names of its
// uploaded pictures; the answer goes to the view model's returnIdResult.
package com.galtelix.xmx.mine.ui.feedback

import app.ui.click.data.network.ApiServices
import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.mine.ui.user.UserViewModel
import com.galtelix.xmx.repository.network.awaitResource
import com.galtelix.xmx.repository.network.toJsonBody

suspend fun feedbackRequest(content: String, images: List<String>, model: UserViewModel) {
    val json = JSONObject()
    json["content"] = content
    json["images"] = images
    model.firstReturnId.postValue(ApiServices.userService.feedback(json.toJsonBody()).awaitResource())
}
