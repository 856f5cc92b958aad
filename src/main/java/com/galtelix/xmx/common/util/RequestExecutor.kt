package com.galtelix.xmx.common.util

import com.galtelix.xmx.common.base.BaseRequest
import com.galtelix.xmx.repository.network.Resource
import com.galtelix.xmx.repository.network.Status
import com.galtelix.xmx.repository.network.awaitResource
import com.galtelix.xmx.repository.network.fetch.ApiErrorData

/**
 * Stands in for the app's missing RequestExecutor: runs a BaseRequest and gives its answer as a
 * Resource.
 */
object RequestExecutor {

    /**
     * An error answer is passed on as it came. A successful answer whose item the request does not
     * accept (isItemValid) becomes an error Resource; an accepted non-null item goes to onItem first.
     */
    suspend fun <T> execute(request: BaseRequest<T>): Resource<T> {
        val resource = request.createCall().awaitResource()
        if (resource.status == Status.ERROR) return resource
        val item = resource.data
        if (!request.isItemValid(item)) {
            return Resource.error(ApiErrorData(message = "invalid item"), item)
        }
        if (item != null) request.onItem(item)
        return resource
    }

    suspend fun <T> request(request: BaseRequest<T>): Resource<T> = execute(request)
}
