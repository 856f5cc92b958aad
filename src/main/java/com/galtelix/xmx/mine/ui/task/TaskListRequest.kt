// Stands in for the app's missing TaskListRequest: the task of a type with its sub-tasks (SonTaskBean).
package com.galtelix.xmx.mine.ui.task

import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.common.base.BaseRequest
import com.galtelix.xmx.repository.entity.SonTaskBean
import retrofit2.Call

class TaskListRequest(private val type: String) : BaseRequest<SonTaskBean>() {
    override fun createCall(): Call<SonTaskBean> = ApiServices.userService.getTaskList(type)
    override fun getCacheKey(): Any? = null
    override fun onItem(item: SonTaskBean) {}
    override fun isItemValid(item: SonTaskBean?): Boolean = true
}
