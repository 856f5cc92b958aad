// Stands in for the app's missing TaskListRequest: the sub-tasks (SonTaskBean) of a task type.
package com.galtelix.xmx.mine.ui.task

import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.common.base.BaseRequest
import com.galtelix.xmx.repository.entity.SonTaskBean
import retrofit2.Call

class TaskListRequest(private val type: String) : BaseRequest<List<SonTaskBean>>() {
    override fun createCall(): Call<List<SonTaskBean>> = ApiServices.userService.getTaskList(type)
    override fun getCacheKey(): Any? = null
    override fun onItem(item: List<SonTaskBean>) {}
    override fun isItemValid(item: List<SonTaskBean>?): Boolean = true
}
