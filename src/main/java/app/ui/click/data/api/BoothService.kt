// Stands in for the app's missing BoothService (Retrofit): second-hand booth (闲置) posts, served at
// /booth/<method>.
package app.ui.click.data.api

import com.galtelix.xmx.repository.entity.common.BoothBean
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface BoothService {

    //摊位详情
    @POST("/booth/getBoothDetail")
    fun getBoothDetail(@Query("id") id: String): Call<BoothBean>

    // bk3
    //发布摊位
    @POST("/booth/publishBooth")
    fun publishBooth(@Body body: RequestBody): Call<ReturnIdBean>

    //摊位列表
    @POST("/booth/getBoothList")
    fun getBoothList(@Query("before") before: String, @Query("limit") limit: Int): Call<List<BoothBean>>

    //编辑摊位
    @POST("/booth/updateBooth")
    fun updateBooth(@Query("id") id: String, @Body body: RequestBody): Call<ReturnIdBean>

    //摊位标签
    @POST("/booth/getBoothTags")
    fun getBoothTags(): Call<List<String>>
}
