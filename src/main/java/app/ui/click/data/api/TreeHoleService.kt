// Stands in for the app's missing TreeHoleService (Retrofit): the tree hole (树洞), served at
// /treehole/<method>.
package app.ui.click.data.api

import com.galtelix.xmx.repository.entity.common.TopicBean
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface TreeHoleService {

    @POST("/treehole/getTopics")
    fun getTopics(@Query("before") before: String, @Query("limit") limit: Int): Call<List<TopicBean>>

    @POST("/treehole/getMyTopics")
    fun getMyTopics(@Query("before") before: String, @Query("limit") limit: Int): Call<List<TopicBean>>

    @POST("/treehole/publishTopic")
    fun publishTopic(@Body body: RequestBody): Call<TopicBean>

    @POST("/treehole/getMyTopic")
    fun getMyTopic(): Call<TopicBean>
}
