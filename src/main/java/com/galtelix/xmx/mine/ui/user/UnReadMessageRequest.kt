// Stands in for the app's missing UnReadMessageRequest: the logged-in user's unread message count.
package com.galtelix.xmx.mine.ui.user

import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.common.base.BaseRequest
import com.galtelix.xmx.repository.entity.UnReadMessageBean
import retrofit2.Call

class UnReadMessageRequest : BaseRequest<UnReadMessageBean>() {
    override fun createCall(): Call<UnReadMessageBean> = ApiServices.userService.unReadMessage()
    override fun getCacheKey(): Any? = null
    override fun onItem(item: UnReadMessageBean) {}
    override fun isItemValid(item: UnReadMessageBean?): Boolean = true
}
