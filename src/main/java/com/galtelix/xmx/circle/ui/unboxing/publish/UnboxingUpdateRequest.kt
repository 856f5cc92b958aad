// Stands in for the app's missing UnboxingUpdateRequest: saves the edits of the user's own unboxing post
// (body as UnboxingPublishViewModel builds it) and answers its id.
package com.galtelix.xmx.circle.ui.unboxing.publish

import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.common.base.BaseRequest
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import okhttp3.RequestBody
import retrofit2.Call

class UnboxingUpdateRequest(private val id: String, private val body: RequestBody) : BaseRequest<ReturnIdBean>() {
    override fun createCall(): Call<ReturnIdBean> = ApiServices.unboxingService.updateUnboxing(id, body)
    override fun getCacheKey(): Any? = null
    override fun onItem(item: ReturnIdBean) {}
    override fun isItemValid(item: ReturnIdBean?): Boolean = true
}
