// Stands in for the app's missing SealUsersRequest: the blocks that load the users who gave seals (盖章),
// the latest ones for the seal popup or those of one seal history; the last parameter, always null, is the
// continuation of the decompiled lambda class.
package com.galtelix.xmx.common

import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.circle.ui.CircleViewModel
import com.galtelix.xmx.mine.ui.user.UserViewModel
import com.galtelix.xmx.repository.network.awaitResource
import kotlinx.coroutines.CoroutineScope

fun SealUsersRequest(viewModel: CircleViewModel, completion: Any?): suspend CoroutineScope.() -> Unit = {
    viewModel.users.postValue(ApiServices.apiService.getSealUsers("", "").awaitResource())
}

fun SealUsersRequest(sealId: Long, historyId: Long, viewModel: UserViewModel, completion: Any?): suspend CoroutineScope.() -> Unit = {
    viewModel.users.postValue(ApiServices.apiService.getSealUsers(sealId.toString(), historyId.toString()).awaitResource())
}
