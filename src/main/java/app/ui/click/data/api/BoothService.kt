// Stands in for the app's missing BoothService (Retrofit): second-hand booth (闲置) posts, served at
// /booth/<method>.
package app.ui.click.data.api

import com.galtelix.xmx.repository.entity.common.BoothBean
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Query

interface BoothService {

    //摊位详情
    @POST("/booth/getBoothDetail")
    fun getBoothDetail(@Query("id") id: String): Call<BoothBean>
}
