// Stands in for the app's missing executeRequest: runs a request (BaseRequest) and gives its answer as a
// Resource, as RequestExecutor does.
package com.galtelix.xmx.network.http.livedata

import com.galtelix.xmx.common.base.BaseRequest
import com.galtelix.xmx.common.util.RequestExecutor
import com.galtelix.xmx.repository.network.Resource

suspend fun <T> executeRequest(request: BaseRequest<T>): Resource<T> = RequestExecutor.execute(request)
