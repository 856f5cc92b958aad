// Stands in for the app's missing request blocks of the help-request (求助) screens, the blocks that
// UserNeedViewModel hands to fetchResource (their last parameter, always null, is the continuation of the
// decompiled lambda factory; refresh tells the screen whether the list restarts, and in commentsRequest asks
// for the detail's 推荐 section, the replies that won an award).
package com.galtelix.xmx.common.ext

import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.business.userNeed.UserNeedViewModel
import com.galtelix.xmx.repository.network.awaitResource
import kotlinx.coroutines.CoroutineScope

fun commentsRequest(refresh: Boolean, model: UserNeedViewModel, id: String, before: String, pageSize: Int, completion: Any?): suspend CoroutineScope.() -> Unit = {
    (if (refresh) model.comments else model.myComments).postValue(ApiServices.userNeedService.getComments(id, before, pageSize, refresh).awaitResource())
}

fun searchNeeds(model: UserNeedViewModel, searchText: String, before: String, pageSize: Int, completion: Any?): suspend CoroutineScope.() -> Unit = {
    model.needs.postValue(ApiServices.userNeedService.searchNeeds(searchText, before, pageSize).awaitResource())
}

fun myNeedsRequest(model: UserNeedViewModel, searchText: String, before: String, pageSize: Int, completion: Any?): suspend CoroutineScope.() -> Unit = {
    model.needs.postValue(ApiServices.userNeedService.myNeeds(searchText, before, pageSize).awaitResource())
}

/** Without a state: the reward records (the official page's awards); with one: the help requests in that reward state. */
fun rewardRecordsRequest(model: UserNeedViewModel, refresh: Boolean, rewardState: String, before: String, pageSize: Int, completion: Any?): suspend CoroutineScope.() -> Unit = {
    if (rewardState.isEmpty()) model.awards.postValue(ApiServices.userNeedService.rewardRecords(rewardState, false, before, pageSize).awaitResource())
    else model.needs.postValue(ApiServices.userNeedService.rewardNeeds(rewardState, "", before, pageSize).awaitResource())
}

/** The help requests in an official reward state. */
fun rewardRecordsForUser(model: UserNeedViewModel, refresh: Boolean, rewardState: String, before: String, pageSize: Int, completion: Any?): suspend CoroutineScope.() -> Unit = {
    model.needs.postValue(ApiServices.userNeedService.rewardNeeds("", rewardState, before, pageSize).awaitResource())
}
