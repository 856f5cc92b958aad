// Stands in for the app's missing topic-list loader of CircleViewModel.loadTopicList: the topics of a tag
// before the cursor, one page; category, sortField, page, filter, mode and tabType are unused here.
package app.lib.core.circle.model

import com.galtelix.xmx.common.util.ApiLoader
import com.galtelix.xmx.common.ext.getTopicService
import com.galtelix.xmx.repository.entity.common.TopicBean
import retrofit2.Call

internal class TopicListLoader(
    val category: Int,
    val sortField: String,
    val tag: String,
    val before: String,
    val page: Int,
    val filter: Int,
    val mode: Int,
    val limit: Int,
    val tabType: String
) :
    ApiLoader<List<TopicBean>>() {
    override fun createRequest(): Call<List<TopicBean>> =
        getTopicService().getTagTopics("", tag, "", before, limit)

    // The list needs no further checks
    override fun validateItems(item: List<TopicBean>) {
    }

    override fun shouldFetch(data: List<TopicBean>?): Boolean = true

    override fun loadCache(): Any? = null
}
