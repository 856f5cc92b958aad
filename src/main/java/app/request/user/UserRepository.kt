// Stands in for the app's missing UserRepository: follows and unfollows of users, each run as a request.
package app.request.user

import com.galtelix.xmx.common.base.FollowRequest
import com.galtelix.xmx.common.util.RequestExecutor
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import com.galtelix.xmx.repository.network.Resource

class UserRepository {

    suspend fun followUser(request: FollowRequest): Resource<ReturnIdBean> = RequestExecutor.execute(request)

    suspend fun unFUser(request: UnFollowRequest): Resource<ReturnIdBean> = RequestExecutor.execute(request)
}
