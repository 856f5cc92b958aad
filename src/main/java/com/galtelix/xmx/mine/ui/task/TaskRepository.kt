// Stands in for the app's missing TaskRepository: runs the task requests.
package com.galtelix.xmx.mine.ui.task

import com.galtelix.xmx.common.base.BaseRequest
import com.galtelix.xmx.common.util.RequestExecutor
import com.galtelix.xmx.repository.network.Resource

class TaskRepository {

    suspend fun <T> request(request: BaseRequest<T>): Resource<T> = RequestExecutor.execute(request)
}
