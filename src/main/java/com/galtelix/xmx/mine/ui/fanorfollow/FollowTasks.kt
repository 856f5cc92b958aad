// Stands in for the app's missing FollowTask / UnfollowTask: the blocks the fans/follows screen hands to
// fetchResource to follow or unfollow a user (the last parameter, always null, is the continuation of the
// decompiled lambda class).
package com.galtelix.xmx.mine.ui.fanorfollow

import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.mine.ui.MineViewModel
import com.galtelix.xmx.repository.network.awaitResource
import kotlinx.coroutines.CoroutineScope

fun FollowTask(userId: String, viewModel: MineViewModel, completion: Any?): suspend CoroutineScope.() -> Unit = {
    viewModel.followResult.postValue(ApiServices.userService.followUser(userId).awaitResource())
}

fun UnfollowTask(userId: String, viewModel: MineViewModel, completion: Any?): suspend CoroutineScope.() -> Unit = {
    viewModel.cancelFollowResult.postValue(ApiServices.userService.unFollowUser(userId).awaitResource())
}
