// Stands in for the app's missing BoothCommentListLoader: one page of a booth's comments (CircleViewModel's
// loadCommentsBefore passes its cursor as sortType and its page size as page).
package app.circle.model

import app.ui.click.data.network.ApiServices
import retrofit2.Call
import com.galtelix.xmx.common.util.ApiLoader
import com.galtelix.xmx.repository.entity.common.CommentBean

internal class BoothCommentListLoader(
    val boothId: String,
    val sortType: String,
    val page: Int
) :
    ApiLoader<List<CommentBean>>() {
    override fun createRequest(): Call<List<CommentBean>> =
        ApiServices.apiService.getCommentList("booth", boothId, sortType, page)

    // The list needs no further checks
    override fun validateItems(item: List<CommentBean>) {
    }

    override fun shouldFetch(data: List<CommentBean>?): Boolean = true

    override fun loadCache(): Any? = null
}
