// Stands in for the app's missing SealInfoRequest: the block that loads the seal count of a content
// (type, typeId) for the seal popup; the last parameter, always null, is the continuation of the decompiled
// lambda class.
package com.galtelix.xmx.circle.ui.popup

import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.circle.ui.CircleViewModel
import com.galtelix.xmx.repository.network.awaitResource
import kotlinx.coroutines.CoroutineScope

fun SealInfoRequest(viewModel: CircleViewModel, type: String, typeId: String, completion: Any?): suspend CoroutineScope.() -> Unit = {
    viewModel.reportResult.postValue(ApiServices.apiService.getSealInfo(type, typeId).awaitResource())
}
