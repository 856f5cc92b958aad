// Stands in for the app's missing loaders of CircleViewModel: each makes its request (comments, topics,
// bulletins, unboxing posts) and posts the answer to the view model's LiveData; tag is unused.
package app.lib.core.circle.viewmodel

import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.circle.ui.CircleViewModel
import com.galtelix.xmx.common.base.ContentRequest
import com.galtelix.xmx.repository.network.awaitResource

/** The comments of an item of the given type, posted to comments. */
class PostCommentLoader(
    private val viewModel: CircleViewModel,
    private val id: String,
    private val before: String,
    private val limit: Int,
    private val type: String,
    private val activityType: String,
    private val tag: Any?
) : ContentRequest() {
    override suspend fun execute() =
        viewModel.comments.postValue(ApiServices.apiService.getCommentList(type, id, before, limit).awaitResource())
}

/** The topics of a type (of the item id when given), posted to topicList. */
class TopicsByTypeLoader(
    private val viewModel: CircleViewModel,
    private val type: String,
    private val id: String,
    private val tag: Any?
) : ContentRequest() {
    override suspend fun execute() =
        viewModel.topicList.postValue(ApiServices.topicService.getTopicsByType(type, id).awaitResource())
}

/** The awarded notices of a tag catalog (of its tag when given), posted to awardedList. */
class TagCatalogTopicsLoader(
    private val catalogId: String,
    private val type: String,
    private val before: String,
    private val limit: Int,
    private val viewModel: CircleViewModel,
    private val tag: Any?
) : ContentRequest() {
    override suspend fun execute() =
        viewModel.awardedList.postValue(ApiServices.unboxingService.getAwardedList(catalogId, type, before, limit).awaitResource())
}

/** The comments of a tag, posted to comments. */
class TagCommentsLoader(
    private val viewModel: CircleViewModel,
    private val tagName: String,
    private val before: String,
    private val limit: Int,
    private val tag: Any?
) : ContentRequest() {
    override suspend fun execute() =
        viewModel.comments.postValue(ApiServices.apiService.getCommentList("tag", tagName, before, limit).awaitResource())
}

/** The bulletins of all tabs before the cursor, posted to bulletinList. */
class BulletinsBeforeLoader(
    private val before: String,
    private val limit: Int,
    private val viewModel: CircleViewModel,
    private val tag: Any?
) : ContentRequest() {
    override suspend fun execute() =
        viewModel.bulletinList.postValue(ApiServices.apiService.getBulletins("", before, limit).awaitResource())
}

/** The comments of an activity, posted to comments. */
class ActivityCommentLoader(
    private val viewModel: CircleViewModel,
    private val id: String,
    private val before: String,
    private val limit: Int,
    private val type: String,
    private val activityType: String,
    private val page: Int,
    private val tag: Any?
) : ContentRequest() {
    override suspend fun execute() =
        viewModel.comments.postValue(ApiServices.apiService.getCommentList(type.ifEmpty { "home_activity" }, id, before, limit).awaitResource())
}

/** The topics of a tag, posted to topicTagList. */
class TagTopicsSortedLoader(
    private val viewModel: CircleViewModel,
    private val tagName: String,
    private val before: String,
    private val limit: Int,
    private val sortField: String,
    private val page: Int,
    private val tag: Any?
) : ContentRequest() {
    override suspend fun execute() =
        viewModel.topicTagList.postValue(ApiServices.topicService.getTagTopics("", tagName, "", before, limit).awaitResource())
}

/** The topics of a tag (by id or name, of a type when given), posted to topicList. */
class TagTopicListLoader(
    private val viewModel: CircleViewModel,
    private val id: String?,
    private val tagName: String?,
    private val type: String?,
    private val before: String,
    private val limit: Int,
    private val sortField: String,
    private val page: Int,
    private val filter: Int,
    private val lastCreatedAt: String,
    private val beforeUpdatedAt: String,
    private val tag: Any?
) : ContentRequest() {
    override suspend fun execute() =
        viewModel.topicList.postValue(
            ApiServices.topicService.getTagTopics(id ?: "", tagName ?: "", type ?: "", before, limit).awaitResource()
        )
}

/** The unboxing posts of a category, status, tag and reward state, posted to unboxingList. */
class UnboxingTopicsLoader(
    private val viewModel: CircleViewModel,
    private val sortField: String,
    private val category: Int,
    private val status: Int,
    private val mTag: String,
    private val limit: Int,
    private val mBefore: String,
    private val page: Int,
    private val filter: Boolean,
    private val rewardState: String,
    private val sort: String,
    private val tag: Any?
) : ContentRequest() {
    override suspend fun execute() =
        viewModel.unboxingList.postValue(
            ApiServices.unboxingService.getUnboxingList(category, status, mTag, rewardState, mBefore, limit).awaitResource()
        )
}
