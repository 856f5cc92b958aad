// Stands in for the app's missing TreeHoleRepository: the tree hole's posts, all and the user's own,
// newest first, paged by before.
package com.galtelix.xmx.business.treehole

import app.ui.click.data.network.ApiServices
import com.galtelix.xmx.repository.entity.common.TopicBean
import com.galtelix.xmx.repository.network.Resource
import com.galtelix.xmx.repository.network.awaitResource

class TreeHoleRepository {

    suspend fun loadTopicsBlock(before: String, pageSize: Int): Resource<List<TopicBean>> =
        ApiServices.treeHoleService.getTopics(before, pageSize).awaitResource()

    suspend fun loadMyTopicsBlock(before: String, pageSize: Int): Resource<List<TopicBean>> =
        ApiServices.treeHoleService.getMyTopics(before, pageSize).awaitResource()
}
