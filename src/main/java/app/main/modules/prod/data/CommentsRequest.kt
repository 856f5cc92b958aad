// Stands in for the app's missing CommentsRequest: the caller's own comment on a product (resources names the
// comment's type, empty for any).
package app.main.modules.prod.data

import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.common.base.BaseRequest
import com.galtelix.xmx.repository.entity.common.CommentBean
import retrofit2.Call

class CommentsRequest(private val prodId: String, private val resources: String) : BaseRequest<CommentBean>() {
    override fun createCall(): Call<CommentBean> = ApiServices.prodService.getMyComment(prodId, resources)
    override fun getCacheKey(): Any? = null
    override fun onItem(item: CommentBean) {}
    override fun isItemValid(item: CommentBean?): Boolean = true
}
