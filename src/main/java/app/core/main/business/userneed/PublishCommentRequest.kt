// Stands in for the app's missing publishCommentRequest: the block that UserNeedReplyActivity hands to
// fetchResource; it comments on a help request (or replies to comment when given) with the text, link and
// uploaded images, and posts the stored comment to publishCommentResult. The last parameter, always null, is
// the continuation of the decompiled lambda factory.
package app.core.main.business.userneed

import app.ui.click.data.network.ApiServices
import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.business.userNeed.UserNeedViewModel
import com.galtelix.xmx.repository.entity.common.CommentBean
import com.galtelix.xmx.repository.network.awaitResource
import com.galtelix.xmx.repository.network.toRequestBody
import kotlinx.coroutines.CoroutineScope

fun publishCommentRequest(
    content: String, url: String, images: List<String>, comment: CommentBean?, model: UserNeedViewModel,
    id: String, completion: Any?
): suspend CoroutineScope.() -> Unit = {
    val body = JSONObject().apply {
        put("content", content)
        put("url", url)
        put("images", images)
        if (comment != null) put("replyCommentId", comment.id)
    }
    model.publishCommentResult.postValue(ApiServices.apiService.getVoteAddComment(id, body.toRequestBody()).awaitResource())
}
