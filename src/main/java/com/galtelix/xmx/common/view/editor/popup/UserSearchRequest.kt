// Stands in for the app's missing UserSearchRequest: the @-mention popup's user search, the block it hands
// to fetchResource (the last parameter, always null, is the continuation of the decompiled lambda class).
package com.galtelix.xmx.common.view.editor.popup

import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.common.view.editor.core.XmxEditorViewModel
import com.galtelix.xmx.repository.network.awaitResource
import kotlinx.coroutines.CoroutineScope

fun UserSearchRequest(key: String, viewModel: XmxEditorViewModel, before: String, limit: Int, completion: Any?): suspend CoroutineScope.() -> Unit = {
    viewModel.searchResultData.postValue(ApiServices.searchService.search(key, "_User", before, limit).awaitResource())
}
