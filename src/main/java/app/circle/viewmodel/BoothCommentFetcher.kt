/*
 * Runs one BoothCommentListLoader for the given booth, sort type and page, then posts its result
 * to the view model's commentReplies.
 */
package app.circle.viewmodel

import app.circle.model.BoothCommentListLoader
import com.galtelix.xmx.common.util.ApiLoader
import com.galtelix.xmx.circle.ui.CircleViewModel

class BoothCommentFetcher(
    private val viewModel: CircleViewModel,
    private val boothId: String,
    private val sortType: String,
    private val page: Int) {

  suspend fun fetch() {
        viewModel.commentReplies.postValue(
            ApiLoader.execute(
                BoothCommentListLoader(boothId, sortType, page)
            )
        )
      }

}
