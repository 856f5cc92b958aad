/*
 * Fetches comments for one product and resource type, then posts the result to
 * hotCommentsLiveData.
 */
package app.prod.viewmodel

import app.main.modules.prod.data.CommentsRequest
import app.main.modules.repository.api.result.fetchComments

import com.galtelix.xmx.prod.ui.ProdViewModel

/**
 * 获取评论
 */

suspend fun ProdViewModel.getMyComments(prodId: String, resources: String) {
    hotCommentsLiveData.postValue( fetchComments(CommentsRequest(prodId, resources)))
}
