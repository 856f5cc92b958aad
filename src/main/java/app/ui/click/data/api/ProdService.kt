// Stands in for the app's missing ProdService (Retrofit): products, deals and their lottery codes, served
// at /prod/<method>.
package app.ui.click.data.api

import com.galtelix.xmx.repository.network.fetch.ApiResponse
import retrofit2.http.POST
import retrofit2.http.Query

interface ProdService {

    //我在该产品下抽到的抽奖码数量
    @POST("/prod/getMyLotteryCodes")
    suspend fun getMyLotteryCodes(@Query("prodId") prodId: String): ApiResponse<Int>
}
