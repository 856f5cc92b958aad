// Stands in for the missing ReceiveTaskReward of IntegralActivity: the block that claims a finished task's dog
// food; the answer goes to operationResult (the last parameter, always null, is the continuation of the
// decompiled lambda class).
package com.galtelix.xmx.mine.ui.sign

import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.mine.ui.user.UserViewModel
import com.galtelix.xmx.repository.network.awaitResource
import kotlinx.coroutines.CoroutineScope

fun ReceiveTaskReward(supType: String, viewModel: UserViewModel, completion: Any?): suspend CoroutineScope.() -> Unit = {
    viewModel.sixthReturnId.postValue(ApiServices.userService.receiveTaskReward(supType).awaitResource())
}
