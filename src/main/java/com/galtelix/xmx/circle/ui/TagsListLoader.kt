// Stands in for the app's missing TagsListLoader: the tags of a type (within a catalog id when given).
package com.galtelix.xmx.circle.ui

import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.common.util.ApiLoader
import com.galtelix.xmx.repository.entity.common.TagBean
import retrofit2.Call

class TagsListLoader(private val type: String, private val id: String) : ApiLoader<List<TagBean>>() {
    override fun createRequest(): Call<List<TagBean>> = ApiServices.topicService.getTagsByType(type, id)
    override fun validateItems(item: List<TagBean>) {}
    override fun shouldFetch(data: List<TagBean>?): Boolean = true
    override fun loadCache(): Any? = null
}
