// Stands in for the app's missing TopicTagInfoLoader: a topic tag's info.
package com.galtelix.xmx.circle.ui

import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.common.util.ApiLoader
import com.galtelix.xmx.repository.entity.common.TagInfoBean
import retrofit2.Call

/**
 * Fetches one topic tag's info through the topic service as an ApiLoader. The answer goes
 * unchecked, shouldFetch answers true for any data, and no cache is offered.
 */
class TopicTagInfoLoader(private val tag: String) : ApiLoader<TagInfoBean>() {
    override fun createRequest(): Call<TagInfoBean> = ApiServices.topicService.getTagInfo(tag)
    override fun validateItems(item: TagInfoBean) {}
    override fun shouldFetch(data: TagInfoBean?): Boolean = true
    override fun loadCache(): Any? = null
}
