/*
 * Supplies BaseRequest with a user-info call. It returns no cache key, treats every item as valid
 * and does nothing with each item.
 */
package app.request.user

import app.ui.click.data.network.ApiServices
import retrofit2.Call
import com.galtelix.xmx.common.base.BaseRequest
import com.galtelix.xmx.repository.entity.common.UserInfoBean
import okhttp3.RequestBody

class UserInfoRequest(
    private val body: RequestBody? = null
) : BaseRequest<UserInfoBean>() {
    override fun createCall(): Call<UserInfoBean> {
        // A non-null body selects login.getUserInfo(body), and null (the default) falls back to
        // userService.getCurrentUser().
        return body?.let { ApiServices.login.getUserInfo(it) } ?: ApiServices.userService.getCurrentUser()
    }

    override fun getCacheKey(): Any? {
        return null
    }

    override fun onItem(item: UserInfoBean) {

    }

    override fun isItemValid(item: UserInfoBean?): Boolean {
        return true
    }
}
