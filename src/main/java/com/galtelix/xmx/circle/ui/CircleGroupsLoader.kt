// Stands in for the app's missing CircleGroupsLoader: the unboxing circle's groups (classify, tabs, catalogs).
package com.galtelix.xmx.circle.ui

import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.common.util.ApiLoader
import com.galtelix.xmx.repository.entity.CircleGroupBean
import retrofit2.Call

class CircleGroupsLoader : ApiLoader<CircleGroupBean>() {
    override fun createRequest(): Call<CircleGroupBean> = ApiServices.unboxingService.getCircleGroups()
    override fun validateItems(item: CircleGroupBean) {}
    override fun shouldFetch(data: CircleGroupBean?): Boolean = true
    override fun loadCache(): Any? = null
}
