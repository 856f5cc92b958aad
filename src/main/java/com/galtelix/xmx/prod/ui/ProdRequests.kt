// Stands in for the app's missing product list requests (ProdListRequest, ProdCommentsRequest,
// ProdRecommendListRequest) that ProdViewModel runs through RequestExecutor.
package com.galtelix.xmx.prod.ui

import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.common.base.BaseRequest
import com.galtelix.xmx.repository.entity.common.CommentBean
import com.galtelix.xmx.repository.entity.common.ProdBean
import com.galtelix.xmx.repository.entity.common.ProdRecommendBean
import retrofit2.Call

/** Products of a tag (all when empty), newest first, paged by before. */
class ProdListRequest(
    private val before: String,
    private val tag: String,
    private val limit: Int
) : BaseRequest<List<ProdBean>>() {
    override fun createCall(): Call<List<ProdBean>> = ApiServices.prodService.getProdList(tag, before, limit)

    override fun getCacheKey(): Any? = null

    override fun onItem(item: List<ProdBean>) {}

    override fun isItemValid(item: List<ProdBean>?): Boolean = true
}

/**
 * The comments of a product or a recommendation (type "prod" / "prodRecommend"); sorted by vote count when
 * sortField is "voteupCount", then paged by beforeVoteupCount and before.
 */
class ProdCommentsRequest(
    private val type: String,
    private val id: String,
    private val sortField: String,
    private val beforeVoteupCount: String,
    private val before: String,
    private val limit: Int
) : BaseRequest<List<CommentBean>>() {
    override fun createCall(): Call<List<CommentBean>> =
        ApiServices.prodService.getProdComments(type, id, sortField, beforeVoteupCount, before, limit)

    override fun getCacheKey(): Any? = null

    override fun onItem(item: List<CommentBean>) {}

    override fun isItemValid(item: List<CommentBean>?): Boolean = true
}

/** Product recommendations of a tag (all when empty), newest first, paged by before. */
class ProdRecommendListRequest(
    private val tag: String,
    private val before: String,
    private val limit: Int
) : BaseRequest<List<ProdRecommendBean>>() {
    override fun createCall(): Call<List<ProdRecommendBean>> =
        ApiServices.prodService.getProdRecommendList(tag, before, limit)

    override fun getCacheKey(): Any? = null

    override fun onItem(item: List<ProdRecommendBean>) {}

    override fun isItemValid(item: List<ProdRecommendBean>?): Boolean = true
}
