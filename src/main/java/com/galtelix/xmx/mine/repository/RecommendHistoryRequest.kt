// Stands in for the missing RecommendHistoryRequest of BusinessesRecommendViewModel: one page of the caller's
// product recommendations, limit of them before the given createdAt.
package com.galtelix.xmx.mine.repository

import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.common.base.BaseRequest
import com.galtelix.xmx.repository.entity.RecommendHistoryBean
import retrofit2.Call

class RecommendHistoryRequest(private val before: String, private val limit: Int) : BaseRequest<List<RecommendHistoryBean>>() {
    override fun createCall(): Call<List<RecommendHistoryBean>> = ApiServices.userService.getRecommendHistory(before, limit)
    override fun getCacheKey(): Any? = null
    override fun onItem(item: List<RecommendHistoryBean>) {}
    override fun isItemValid(item: List<RecommendHistoryBean>?): Boolean = true
}
