// Stands in for the app's missing request blocks of the product comment editor (MyCommentsCoroutine,
// PostCommentCoroutine, DeleteCommentCoroutine), run by ProdViewModel.launch. The last argument of each
// is the coroutine continuation of the compiled block (null when the caller makes it).
@file:Suppress("FunctionName", "UNUSED_PARAMETER")

package app.prod.viewmodel

import app.ui.click.data.network.ApiServices
import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.prod.ui.ProdViewModel
import com.galtelix.xmx.repository.network.awaitResource
import com.galtelix.xmx.repository.network.toRequestBody
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The signed-in user's own comments on a product or recommendation; posted to comments. */
fun MyCommentsCoroutine(
    viewModel: ProdViewModel,
    type: String,
    typeId: String,
    completion: Continuation<*>?
): suspend CoroutineScope.() -> Unit = {
    viewModel.comments.postValue(ApiServices.prodService.getMyComments(type, typeId).awaitResource())
}

/** Posts a comment on a product or recommendation; the new comment goes to postCommentResult. */
fun PostCommentCoroutine(
    viewModel: ProdViewModel,
    type: String,
    typeId: String,
    content: String,
    completion: Continuation<*>?
): suspend CoroutineScope.() -> Unit = {
    val body = JSONObject().apply {
        this["type"] = type
        this["typeId"] = typeId
        this["content"] = content
    }
    viewModel.postCommentResult.postValue(ApiServices.apiService.submitComment(body.toRequestBody()).awaitResource())
}

/** Deletes one of the user's comments; the answer carries the row [position] to deleteCommentResult. */
fun DeleteCommentCoroutine(
    viewModel: ProdViewModel,
    type: String,
    commentId: String,
    position: Int,
    completion: Continuation<*>?
): suspend CoroutineScope.() -> Unit = {
    val body = JSONObject().apply {
        this["type"] = type
        this["commentId"] = commentId
    }
    val resource = ApiServices.apiService.deleteComment(body.toRequestBody()).awaitResource()
    resource.data?.position = position
    viewModel.deleteCommentResult.postValue(resource)
}
