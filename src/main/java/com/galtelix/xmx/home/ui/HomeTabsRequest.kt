// Stands in for the app's missing HomeTabsRequest: loads the home tabs from the server.
package com.galtelix.xmx.home.ui

import com.galtelix.xmx.common.util.ApiLoader
import com.galtelix.xmx.repository.entity.HomeTabBean
import retrofit2.Call

class HomeTabsRequest(private val repository: HomeRepository) : ApiLoader<List<HomeTabBean>>() {
    override fun createRequest(): Call<List<HomeTabBean>> = repository.getHomeTabs()
    override fun validateItems(item: List<HomeTabBean>) {}
    override fun shouldFetch(data: List<HomeTabBean>?): Boolean = true
    override fun loadCache(): Any? = null
}
