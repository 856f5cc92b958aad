// Stands in for the app's missing UnfollowTagTask and VoteTask: requests of TopicTagActivity that
// CircleViewModel.launchTask runs; tag is unused.
package com.galtelix.xmx.circle.ui.topic

import app.ui.click.data.network.ApiServices
import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.circle.ui.CircleViewModel
import com.galtelix.xmx.common.base.ContentRequest
import com.galtelix.xmx.repository.network.awaitResource
import com.galtelix.xmx.repository.network.requestBody

/** Leaves the tag of this id; the answer goes to unfollowTagData. */
class UnfollowTagTask(private val viewModel: CircleViewModel, private val id: String, private val tag: Any?) : ContentRequest() {
    override suspend fun execute() = viewModel.unfollowTagData.postValue(ApiServices.userService.cancelFollowTag(id).awaitResource())
}

/** Votes on the topic of this id (a luck topic's 吸欧气) with params; the answer goes to absorbLuckData. */
class VoteTask(private val id: String, private val params: JSONObject, private val viewModel: CircleViewModel, private val tag: Any?) :
    ContentRequest() {
    override suspend fun execute() = viewModel.absorbLuckData.postValue(ApiServices.apiService.vote(id, params.requestBody()).awaitResource())
}
