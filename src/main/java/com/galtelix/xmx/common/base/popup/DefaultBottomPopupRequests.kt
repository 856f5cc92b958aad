// Stands in for the app's missing delete requests of DefaultBottomPopup (deleteCommentRequest /
// deleteReplyRequest, run in its view model's scope, the scope passed as the decompiled lambda's receiver)
// and PopupState, the switch that it turns off for its state pages.
package com.galtelix.xmx.common.base.popup

import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.common.base.BaseContentViewModel
import com.galtelix.xmx.repository.network.awaitResource
import com.galtelix.xmx.repository.network.toRequestBody
import kotlinx.coroutines.CoroutineScope

/** Whether a popup shows LoadSir state pages; the action sheet has none. */
object PopupState {
    var enabled = true
}

/** Deletes the comment [id] (of [type]); the answer goes to the sheet's comment-delete result. */
suspend fun DefaultBottomPopup.deleteCommentRequest(type: String, scope: CoroutineScope, id: String) =
    (mViewModel as BaseContentViewModel).feedbackResult.postValue(deleteComment(id))

/** Deletes the reply [id] (a comment naming its comment); the answer goes to the reply-delete result. */
suspend fun DefaultBottomPopup.deleteReplyRequest(type: String, scope: CoroutineScope, id: String) =
    (mViewModel as BaseContentViewModel).boothCollectResult.postValue(deleteComment(id))

private suspend fun deleteComment(id: String) =
    ApiServices.apiService.deleteComment(mapOf("commentId" to id).toRequestBody()).awaitResource()
