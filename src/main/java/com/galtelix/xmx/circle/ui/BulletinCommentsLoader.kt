// Stands in for the app's missing BulletinCommentsLoader: the comments of a bulletin, paged by before.
package com.galtelix.xmx.circle.ui

import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.common.util.ApiLoader
import com.galtelix.xmx.repository.entity.common.CommentBean
import retrofit2.Call

class BulletinCommentsLoader(private val bulletinId: String, private val limit: Int, private val before: String) : ApiLoader<List<CommentBean>>() {
    override fun createRequest(): Call<List<CommentBean>> = ApiServices.apiService.getBulletinComments(bulletinId, limit, before)
    override fun validateItems(item: List<CommentBean>) {}
    override fun shouldFetch(data: List<CommentBean>?): Boolean = true
    override fun loadCache(): Any? = null
}
