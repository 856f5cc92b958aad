// Stands in for the app's missing asResponse extension: an ApiResponse (what the call adapter gives a
// suspend service method) read as the Resource the view models post.
package com.galtelix.xmx.common.ext

import com.galtelix.xmx.repository.network.Resource
import com.galtelix.xmx.repository.network.fetch.ApiEmptyResponse
import com.galtelix.xmx.repository.network.fetch.ApiErrorResponse
import com.galtelix.xmx.repository.network.fetch.ApiResponse
import com.galtelix.xmx.repository.network.fetch.ApiSuccessResponse

fun <T> ApiResponse<T>.asResponse(): Resource<T> = when (this) {
    is ApiSuccessResponse -> Resource.success(body)
    is ApiEmptyResponse -> Resource.success(null)
    is ApiErrorResponse -> Resource.error(error, null)
}
