// Stands in for the app's missing fetchComments: runs a CommentsRequest and gives its answer as a Resource.
package app.main.modules.repository.api.result

import app.main.modules.prod.data.CommentsRequest
import com.galtelix.xmx.common.util.RequestExecutor
import com.galtelix.xmx.repository.entity.common.CommentBean
import com.galtelix.xmx.repository.network.Resource

suspend fun fetchComments(request: CommentsRequest): Resource<CommentBean> = RequestExecutor.execute(request)
