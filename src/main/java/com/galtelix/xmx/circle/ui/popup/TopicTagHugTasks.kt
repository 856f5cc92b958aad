// Stands in for the app's missing ListUtils, LoadHugWords, PostHugComment and PostHugCommentWithImage of
// TopicTagHugPopup: the hug words (config "hugWords"), the hug (a like of the topic) and its words as the
// topic's comment. The view model's LiveData named below carry the answers; tag is unused.
package com.galtelix.xmx.circle.ui.popup

import app.ui.click.data.network.ApiServices
import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.circle.ui.CircleViewModel
import com.galtelix.xmx.common.base.ContentRequest
import com.galtelix.xmx.repository.network.awaitResource
import com.galtelix.xmx.repository.network.requestBody

object ListUtils {
    fun <T> emptyList(): MutableList<T> = mutableListOf()
}

/** The config of this type; to configs. */
class LoadHugWords(private val viewModel: CircleViewModel, private val type: String, private val tag: Any?) : ContentRequest() {
    override suspend fun execute() = viewModel.configs.postValue(ApiServices.userService.getConfigs(type).awaitResource())
}

/** Hugs the topic of this id; to collectResult. */
class PostHugComment(private val content: String, private val viewModel: CircleViewModel, private val id: String, private val tag: Any?) :
    ContentRequest() {
    override suspend fun execute() = viewModel.collectResult.postValue(ApiServices.apiService.likeTopic(id).awaitResource())
}

/** The hug words (and image) as a comment on the topic of this id; to topicComments. */
class PostHugCommentWithImage(
    private val content: String, private val image: String, private val viewModel: CircleViewModel, private val id: String,
    private val tag: Any?
) : ContentRequest() {
    override suspend fun execute() = viewModel.topicComments.postValue(
        ApiServices.apiService.getTopicAddComment(id, JSONObject().fluentPut("content", content).fluentPut("image", image).requestBody())
            .awaitResource()
    )
}
