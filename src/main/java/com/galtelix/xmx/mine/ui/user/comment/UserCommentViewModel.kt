/*
 * Holds what the comment fragment reads: a LoadState instance and the LiveData it observes for
 * each page of UserCommentBean results.
 */
package com.galtelix.xmx.mine.ui.user.comment

import com.galtelix.xmx.repository.network.ResultLiveData
import com.galtelix.xmx.mine.ui.user.comment.LoadState

import com.galtelix.xmx.common.base.BaseContentViewModel
import com.galtelix.xmx.repository.entity.common.UserCommentBean

class UserCommentViewModel : BaseContentViewModel() {
    var loadState = LoadState()
    var commentsLiveData = ResultLiveData<List<UserCommentBean>>()
}
