// The app's missing UserInfoFetch, UnblockFetch and SnackBarTimer of UserActivity: the user's page by id
// (posted to userInfoUpdate), lifting a block by its id (posted to saveResult), and the timer that shows
// the follow bar over the page when it runs out.
package com.galtelix.xmx.mine.ui.user

import android.os.CountDownTimer
import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.common.base.ContentRequest
import com.galtelix.xmx.repository.network.awaitResource
import kotlinx.coroutines.CoroutineScope

class UserInfoFetch(private val viewModel: UserViewModel, private val id: String, private val tag: Any?) : ContentRequest() {
    override suspend fun execute() = viewModel.userInfoUpdate.postValue(ApiServices.userService.getUserInfo(id).awaitResource())
}

class UnblockFetch(private val blockId: String, private val viewModel: UserViewModel, private val tag: Any?) : ContentRequest() {
    override suspend fun execute() = viewModel.saveResult.postValue(ApiServices.apiService.unblockItem("user", blockId).awaitResource())
}

class SnackBarTimer(private val activity: UserActivity, millis: Long) : CountDownTimer(millis, millis) {
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() = activity.showAnimatedView(activity.snackBarView)
}

/** A user's posts of one kind (their count and a page before the cursor), searched in by the text. */
fun LoadUserUnboxingTask(viewModel: UserViewModel, userId: String, searchText: String, before: String, limit: Int, completion: Any?): suspend CoroutineScope.() -> Unit = {
    viewModel.userUnboxing.postValue(ApiServices.userService.getUserUnboxings(userId, searchText, before, limit).awaitResource())
}

fun LoadUserTopicsTask(viewModel: UserViewModel, userId: String, searchText: String, before: String, limit: Int, completion: Any?): suspend CoroutineScope.() -> Unit = {
    viewModel.userTopic.postValue(ApiServices.userService.getUserTopics(userId, searchText, before, limit).awaitResource())
}

fun LoadUserBoothsTask(viewModel: UserViewModel, userId: String, searchText: String, before: String, limit: Int, completion: Any?): suspend CoroutineScope.() -> Unit = {
    viewModel.userBooth.postValue(ApiServices.userService.getUserBooths(userId, searchText, before, limit).awaitResource())
}
