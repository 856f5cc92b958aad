// Stands in for the app's missing AuthorizedRequest: the caller authorizes an item (a tree-hole post, a
// booth, a comment) of this type, for a user when userId is given; action (the list position) is stamped
// on the answer, which goes to the model's topicResult.
package app.core.lib.data.repository

import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.common.base.BaseContentViewModel
import com.galtelix.xmx.common.base.ContentRequest
import com.galtelix.xmx.repository.network.awaitResource

class AuthorizedRequest(
    private val type: String,
    private val viewModel: BaseContentViewModel,
    private val id: String,
    private val action: Int,
    private val userId: String
) : ContentRequest() {
    override suspend fun execute() {
        val resource = ApiServices.apiService.authorize(type, id, action, userId).awaitResource()
        resource.data?.position = action
        viewModel.topicResult.postValue(resource)
    }
}
