// Stands in for the app's missing TagInfoFetch of UnboxingCatalogActivity: the tag catalog of an id,
// posted to the view model's tagCatalogTabs; tag is unused.
package shared.app.feature.circle.viewmodel

import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.circle.ui.CircleViewModel
import com.galtelix.xmx.common.base.ContentRequest
import com.galtelix.xmx.repository.network.awaitResource

class TagInfoFetch(
    private val id: String,
    private val viewModel: CircleViewModel,
    private val tag: Any?
) : ContentRequest() {
    override suspend fun execute() =
        viewModel.tagCatalogTabs.postValue(ApiServices.topicService.getTagCatalog(id).awaitResource())
}
