// Stands in for the app's missing ProdDetailRequest: the product detail's request block, run by
// ProdViewModel.launchRequest; its answer goes to prodResult. The last argument is the coroutine
// continuation of the compiled block (null when the caller makes it).
package com.galtelix.xmx.prod.ui.prod

import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.prod.ui.ProdViewModel
import com.galtelix.xmx.repository.network.awaitResource
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

@Suppress("FunctionName", "UNUSED_PARAMETER")
fun ProdDetailRequest(
    viewModel: ProdViewModel,
    id: String,
    completion: Continuation<*>?
): suspend CoroutineScope.() -> Unit = {
    viewModel.prodResult.postValue(ApiServices.prodService.getProdDetail(id).awaitResource())
}
