// Stands in for the app's missing AppConfigsRequest: the app's configs (file bucket URL, switches).
package app.core.lib.data.repository.request

import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.common.base.BaseRequest
import com.galtelix.xmx.repository.entity.AppConfigsBean
import retrofit2.Call

class AppConfigsRequest : BaseRequest<AppConfigsBean>() {
    override fun createCall(): Call<AppConfigsBean> = ApiServices.apiService.getAppConfigs()
    override fun getCacheKey(): Any? = null
    override fun onItem(item: AppConfigsBean) {}
    override fun isItemValid(item: AppConfigsBean?): Boolean = true
}
