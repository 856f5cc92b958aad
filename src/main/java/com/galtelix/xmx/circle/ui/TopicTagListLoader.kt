// Stands in for the app's missing TopicTagListLoader: one page of the topics of a tag.
package com.galtelix.xmx.circle.ui

import com.galtelix.xmx.common.ext.getTopicService
import retrofit2.Call
import com.galtelix.xmx.common.util.ApiLoader
import com.galtelix.xmx.repository.entity.common.TopicBean

internal class TopicTagListLoader(
    val tag: String,
    val limit: Int,
    val before: String,
    val category: Int,
    val page: Int,
    val filter: Int,
    val sort: String,
    val tagTab: String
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
