// Stands in for the app's missing ApiRequester: runs an ApiLoader and gives its answer as a Resource.
package com.galtelix.xmx.circle.ui

import com.galtelix.xmx.common.util.ApiLoader
import com.galtelix.xmx.repository.network.Resource

object ApiRequester {

    suspend fun <T> request(loader: ApiLoader<T>): Resource<T> = ApiLoader.execute(loader)
}
