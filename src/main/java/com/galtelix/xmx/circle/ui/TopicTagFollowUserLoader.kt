// Stands in for the app's missing TopicTagFollowUserLoader: the followers of a topic tag, as the tag screen lists them, paged by before.
package com.galtelix.xmx.circle.ui

import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.common.util.ApiLoader
import com.galtelix.xmx.repository.entity.common.TopicBean
import retrofit2.Call

class TopicTagFollowUserLoader(private val tagId: String, private val limit: Int, private val before: String) : ApiLoader<List<TopicBean>>() {
    override fun createRequest(): Call<List<TopicBean>> = ApiServices.topicService.getTagFollowUsers(tagId, limit, before)
    override fun validateItems(item: List<TopicBean>) {}
    override fun shouldFetch(data: List<TopicBean>?): Boolean = true
    override fun loadCache(): Any? = null
}
