// Stands in for the app's missing ApiRequest: runs a BaseRequest and gives its answer as a Resource.
package app.core.lib.network.api.support

import com.galtelix.xmx.common.base.BaseRequest
import com.galtelix.xmx.common.util.RequestExecutor
import com.galtelix.xmx.repository.network.Resource

object ApiRequest {

    suspend fun <T> execute(request: BaseRequest<T>): Resource<T> = RequestExecutor.execute(request)
}
