// Stands in for the app's missing UnFollowRequest: stops following the user with this id.
package app.request.user

import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.common.base.BaseRequest
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import retrofit2.Call

class UnFollowRequest(private val id: String) : BaseRequest<ReturnIdBean>() {
    override fun createCall(): Call<ReturnIdBean> = ApiServices.userService.unFollowUser(id)
    override fun getCacheKey(): Any? = null
    override fun onItem(item: ReturnIdBean) {}
    override fun isItemValid(item: ReturnIdBean?): Boolean = true
}
