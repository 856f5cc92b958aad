// Stands in for the app's missing PartRequest: loads one part (section) of the home list by its id.
package com.galtelix.xmx.home.ui

import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.common.util.ApiLoader
import com.galtelix.xmx.repository.entity.HomeListBean
import retrofit2.Call

class PartRequest(private val id: String) : ApiLoader<HomeListBean>() {
    override fun createRequest(): Call<HomeListBean> = ApiServices.homeService.getPart(id)
    override fun validateItems(item: HomeListBean) {}
    override fun shouldFetch(data: HomeListBean?): Boolean = true
    override fun loadCache(): Any? = null
}
