/*
 * Supplies BaseRequest with a call that posts the given body to login.sendVerifyCode. The body is
 * required, no cache key is returned, and every returned item counts as valid and is left unused.
 */
package app.request.user

import app.ui.click.data.network.ApiServices
import retrofit2.Call
import com.galtelix.xmx.common.base.BaseRequest
import com.galtelix.xmx.repository.entity.common.VerifyCodeBean
import okhttp3.RequestBody

class VerifyCodeRequest(
    private val body: RequestBody
) : BaseRequest<VerifyCodeBean>() {
    override fun createCall(): Call<VerifyCodeBean> {
        return ApiServices.login.sendVerifyCode(body)
    }

    override fun getCacheKey(): Any? {
        return null // 不需要缓存
    }

    override fun onItem(item: VerifyCodeBean) {
    }

    override fun isItemValid(item: VerifyCodeBean?): Boolean {
        return true
    }
}
