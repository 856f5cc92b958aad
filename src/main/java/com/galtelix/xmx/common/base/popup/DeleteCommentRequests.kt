// Stands in for the app's missing delete requests of DefaultBottomPopup: the caller's comment (or reply) of the
// popup's type removed on the server, the answer posted where the popup observes it.
package com.galtelix.xmx.common.base.popup

import app.ui.click.data.network.ApiServices
import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.common.base.BaseContentViewModel
import com.galtelix.xmx.repository.network.awaitResource
import com.galtelix.xmx.repository.network.requestBody
import kotlinx.coroutines.CoroutineScope

/** The popup's LoadSir switch: its menu has no state pages. */
object PopupState {
    var enabled = true
}

suspend fun DefaultBottomPopup.deleteCommentRequest(type: String, scope: CoroutineScope, id: String) =
    (mViewModel as BaseContentViewModel).feedbackResult.postValue(
        ApiServices.apiService.deleteComment(JSONObject().fluentPut("type", type).fluentPut("commentId", id).requestBody()).awaitResource())

suspend fun DefaultBottomPopup.deleteReplyRequest(type: String, scope: CoroutineScope, id: String) =
    (mViewModel as BaseContentViewModel).boothCollectResult.postValue(
        ApiServices.apiService.deleteComment(JSONObject().fluentPut("type", type).fluentPut("commentId", id).requestBody()).awaitResource())
