// Stands in for the missing CommentPageRequest of UserCommentFragment: one page of a user's comments on items of
// a type (the caller's when userId is empty), size of them before the given createdAt; goes to commentsLiveData.
package com.galtelix.xmx.mine.ui.user.comment

import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.common.base.ContentRequest
import com.galtelix.xmx.repository.network.awaitResource

class CommentPageRequest(
    private val model: UserCommentViewModel,
    private val type: String,
    private val before: String,
    private val userId: String,
    private val size: Int,
    private val tag: Any?
) : ContentRequest() {
    override suspend fun execute() =
        model.commentsLiveData.postValue(ApiServices.userService.getUserComments(type, before, userId, size).awaitResource())
}
