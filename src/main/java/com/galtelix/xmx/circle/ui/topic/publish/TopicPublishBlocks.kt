// Stands in for the app's missing TagsFetchBlock, UserInfoFetchBlock and EditTopicBlock: the requests of
// TopicPublishActivity, run by TopicPublishViewModel.fetchResource; each posts its answer to the model.
package com.galtelix.xmx.circle.ui.topic.publish

import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.common.base.ContentRequest
import com.galtelix.xmx.repository.network.awaitResource
import com.galtelix.xmx.repository.network.toRequestBody

/** The topic tags to choose from. */
class TagsFetchBlock(private val viewModel: TopicPublishViewModel, private val tag: Any?) : ContentRequest() {
    override suspend fun execute() = viewModel.tagsResult.postValue(ApiServices.topicService.getTagList().awaitResource())
}

/** The logged-in user (for the dog food balance). */
class UserInfoFetchBlock(private val viewModel: TopicPublishViewModel, private val tag: Any?) : ContentRequest() {
    override suspend fun execute() = viewModel.userInfoResult.postValue(ApiServices.userService.getCurrentUser().awaitResource())
}

/** Saves the edited text, images and tag of the topic [id]. */
class EditTopicBlock(
    private val content: String,
    private val atContent: String,
    private val images: List<String>,
    private val tag: String,
    private val rewardDogFoodWeight: Int,
    private val luck: Int,
    private val viewModel: TopicPublishViewModel,
    private val id: String,
    private val extra: Any?
) : ContentRequest() {
    override suspend fun execute() {
        val body = mapOf("content" to content, "atContent" to atContent, "images" to images, "tag" to tag)
        viewModel.editedTopicResult.postValue(ApiServices.topicService.update(id, body.toRequestBody()).awaitResource())
    }
}
