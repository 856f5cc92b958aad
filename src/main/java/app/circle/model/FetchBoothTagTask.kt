// Stands in for the app's missing FetchBoothTagTask: the tags a booth post can carry.
package app.circle.model

import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.common.util.ApiLoader
import retrofit2.Call

internal class FetchBoothTagTask : ApiLoader<List<String>>() {
    override fun createRequest(): Call<List<String>> = ApiServices.boothService.getBoothTags()
    override fun validateItems(item: List<String>) {}
    override fun shouldFetch(data: List<String>?): Boolean = true
    override fun loadCache(): Any? = null
}
