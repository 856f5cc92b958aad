// Stands in for the app's missing FollowRequest: follows the user with this id.
package com.galtelix.xmx.common.base

import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import retrofit2.Call

class FollowRequest(private val id: String) : BaseRequest<ReturnIdBean>() {
    override fun createCall(): Call<ReturnIdBean> = ApiServices.userService.followUser(id)
    override fun getCacheKey(): Any? = null
    override fun onItem(item: ReturnIdBean) {}
    override fun isItemValid(item: ReturnIdBean?): Boolean = true
}
