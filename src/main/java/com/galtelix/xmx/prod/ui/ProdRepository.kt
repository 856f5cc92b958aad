// Stands in for the app's missing ProdRepository: a product comment with its replies, paged by before.
package com.galtelix.xmx.prod.ui

import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.repository.entity.common.CommentBean
import com.galtelix.xmx.repository.network.Resource
import com.galtelix.xmx.repository.network.awaitResource

class ProdRepository {

    suspend fun getCommentReplyList(id: String, before: String, size: Int): Resource<CommentBean> =
        ApiServices.prodService.getCommentReplyList(id, before, size).awaitResource()
}
