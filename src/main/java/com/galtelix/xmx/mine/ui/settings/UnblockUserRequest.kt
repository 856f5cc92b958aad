// Stands in for the missing UnblockUserRequest of the block list: the block that lifts one block of the caller's
// (by the block's id); the answer goes to reportResult (the last parameter, always null, is the continuation of
// the decompiled lambda class).
package com.galtelix.xmx.mine.ui.settings

import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.mine.ui.MineViewModel
import com.galtelix.xmx.repository.network.awaitResource
import kotlinx.coroutines.CoroutineScope

fun UnblockUserRequest(id: String, viewModel: MineViewModel, completion: Any?): suspend CoroutineScope.() -> Unit = {
    viewModel.reportResult.postValue(ApiServices.apiService.unblockItem("block", id).awaitResource())
}
