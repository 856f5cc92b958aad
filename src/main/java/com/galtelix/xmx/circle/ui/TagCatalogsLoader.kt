// Stands in for the app's missing TagCatalogsLoader: the tag catalogs (分类) of a type.
package com.galtelix.xmx.circle.ui

import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.common.util.ApiLoader
import com.galtelix.xmx.repository.entity.common.TagCatalogBean
import retrofit2.Call

class TagCatalogsLoader(private val type: String) : ApiLoader<List<TagCatalogBean>>() {
    override fun createRequest(): Call<List<TagCatalogBean>> = ApiServices.topicService.getTagCatalogs(type)
    override fun validateItems(item: List<TagCatalogBean>) {}
    override fun shouldFetch(data: List<TagCatalogBean>?): Boolean = true
    override fun loadCache(): Any? = null
}
