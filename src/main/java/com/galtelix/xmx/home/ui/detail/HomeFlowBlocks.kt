// Stands in for the app's missing requests of the home activity-flow detail (HomeFlowActivity), the blocks it
// hands to HomeViewModel.launchRequest (the last parameter, always null, is the continuation of the decompiled
// lambda class): the detail, the floor lists of its activity type (the activity's award-winning comments), the
// comment list filtered to them, and follow / unfollow of the author.
package com.galtelix.xmx.home.ui.detail

import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.home.ui.HomeViewModel
import com.galtelix.xmx.repository.network.awaitResource
import kotlinx.coroutines.CoroutineScope

fun FlowDetailBlock(id: String, model: HomeViewModel, completion: Any?): suspend CoroutineScope.() -> Unit = {
    model.detailResult.postValue(ApiServices.homeService.getActivityDetail(id).awaitResource())
}

fun KoiFloorListBlock(id: String, before: String, model: HomeViewModel, completion: Any?): suspend CoroutineScope.() -> Unit = {
    model.koiFloorResult.postValue(ApiServices.homeService.getFloorComments(id, before).awaitResource())
}

fun ExemptBillListBlock(id: String, before: String, model: HomeViewModel, completion: Any?): suspend CoroutineScope.() -> Unit = {
    model.exemptBillResult.postValue(ApiServices.homeService.getFloorComments(id, before).awaitResource())
}

fun DefaultFloorListBlock(id: String, before: String, model: HomeViewModel, completion: Any?): suspend CoroutineScope.() -> Unit = {
    model.defaultFloorResult.postValue(ApiServices.homeService.getFloorComments(id, before).awaitResource())
}

/** The comment list showing only the floors (the koi, exempt-bill and default switches alike). */
fun FilteredCommentsBlock(id: String, before: String, model: HomeViewModel, completion: Any?): suspend CoroutineScope.() -> Unit = {
    model.commentListResult.postValue(ApiServices.homeService.getFloorComments(id, before).awaitResource())
}

fun SecondaryFilteredCommentsBlock(id: String, before: String, model: HomeViewModel, completion: Any?) =
    FilteredCommentsBlock(id, before, model, completion)

fun TertiaryFilteredCommentsBlock(id: String, before: String, model: HomeViewModel, completion: Any?) =
    FilteredCommentsBlock(id, before, model, completion)

fun FollowBlock(userId: String, model: HomeViewModel, completion: Any?): suspend CoroutineScope.() -> Unit = {
    model.followResult.postValue(ApiServices.userService.followUser(userId).awaitResource())
}

fun UnfollowBlock(userId: String, model: HomeViewModel, completion: Any?): suspend CoroutineScope.() -> Unit = {
    model.unfollowResult.postValue(ApiServices.userService.unFollowUser(userId).awaitResource())
}
