/*
 * Builds the topic-list request from its nine constructor values and gives ApiLoader no cache and
 * no item checks.
 */
package app.circle.model

import com.galtelix.xmx.common.ext.getTopicService
import retrofit2.Call
import com.galtelix.xmx.common.util.ApiLoader
import com.galtelix.xmx.repository.entity.common.TopicBean

internal class TopicListLoader(
    val type: Int,
    val title: String,
    val content: String,
    val tag: String,
    val pageNum: Int,
    val pageSize: Int,
    val start: Int,
    val limit: Int,
    val boothId: String
) :
    ApiLoader<List<TopicBean>>() {
    override fun createRequest(): Call<List<TopicBean>> =
        getTopicService().getTopicList(type, title, content, tag, pageNum, pageSize, start, limit, boothId)

    // The list needs no further checks
    override fun validateItems(item: List<TopicBean>) {
    }

    override fun shouldFetch(data: List<TopicBean>?): Boolean = true

    override fun loadCache(): Any? = null
}
