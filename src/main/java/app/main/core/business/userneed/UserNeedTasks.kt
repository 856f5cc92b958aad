// r20: the help-request detail's vote and reply tasks (blocks for launchRequest) and its reply callback.
package app.main.core.business.userneed

import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.business.userNeed.UserNeedActivity
import com.galtelix.xmx.business.userNeed.UserNeedViewModel
import com.galtelix.xmx.repository.entity.common.CommentBean
import com.galtelix.xmx.repository.network.awaitResource
import kotlinx.coroutines.CoroutineScope

/** 想要一条求助；结果发到 rewardResult */
fun VoteUpTask(id: String, position: Int, model: UserNeedViewModel, completion: Any?): suspend CoroutineScope.() -> Unit = {
    model.rewardResult.postValue(ApiServices.apiService.likeItem("user_need", id).awaitResource())
}

/** 取消想要；结果发到 deleteResult */
fun CancelVoteUpTask(id: String, position: Int, model: UserNeedViewModel, completion: Any?): suspend CoroutineScope.() -> Unit = {
    model.deleteResult.postValue(ApiServices.apiService.cancelUserNeedLike(id).awaitResource())
}

fun CommentVoteUpTask(id: String, model: UserNeedViewModel, completion: Any?): suspend CoroutineScope.() -> Unit = {
    ApiServices.apiService.likeItem("comment", id).awaitResource()
}

fun CommentCancelVoteUpTask(id: String, model: UserNeedViewModel, completion: Any?): suspend CoroutineScope.() -> Unit = {
    ApiServices.apiService.cancelComment(id).awaitResource()
}

/** A reply to a comment is a new comment: it goes to the top of the list. */
class ReplyCommentCallback(private val activity: UserNeedActivity) : (CommentBean) -> Unit {
    override fun invoke(comment: CommentBean) {
        activity.commentAdapter.addData(0, comment)
        activity.tempScrollTop()
    }
}
