// Stands in for the app's missing PublishRequest: publishes a topic (body as TopicPublishViewModel builds
// it: title, content, images, tag, type, votes...) and answers the stored topic.
package com.galtelix.xmx.circle.ui.topic.publish

import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.common.base.BaseRequest
import com.galtelix.xmx.repository.entity.common.TopicBean
import okhttp3.RequestBody
import retrofit2.Call

class PublishRequest(private val body: RequestBody) : BaseRequest<TopicBean>() {
    override fun createCall(): Call<TopicBean> = ApiServices.topicService.publish(body)
    override fun getCacheKey(): Any? = null
    override fun onItem(item: TopicBean) {}
    override fun isItemValid(item: TopicBean?): Boolean = true
}
