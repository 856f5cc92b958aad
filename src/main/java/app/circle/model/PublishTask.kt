// Stands in for the app's missing PublishTask: publishes a booth (the JSON body BoothCreator builds) and
// answers its id.
package app.circle.model

import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.common.util.ApiLoader
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import okhttp3.RequestBody
import retrofit2.Call

internal class PublishTask(private val body: RequestBody) : ApiLoader<ReturnIdBean>() {
    override fun createRequest(): Call<ReturnIdBean> = ApiServices.boothService.publishBooth(body)
    override fun validateItems(item: ReturnIdBean) {}
    override fun shouldFetch(data: ReturnIdBean?): Boolean = true
    override fun loadCache(): Any? = null
}
