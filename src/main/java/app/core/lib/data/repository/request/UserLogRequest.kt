// Stands in for the app's missing UserLogRequest: logs the route (type, route, routeId) the user opened.
package app.core.lib.data.repository.request

import app.ui.click.data.network.ApiServices
import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.common.base.BaseRequest
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import com.galtelix.xmx.repository.network.toRequestBody
import retrofit2.Call

class UserLogRequest(private val body: JSONObject) : BaseRequest<ReturnIdBean>() {
    override fun createCall(): Call<ReturnIdBean> = ApiServices.apiService.userLog(body.toRequestBody())
    override fun getCacheKey(): Any? = null
    override fun onItem(item: ReturnIdBean) {}
    override fun isItemValid(item: ReturnIdBean?): Boolean = true
}
