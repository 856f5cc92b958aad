// Stands in for the app's missing SearchService (Retrofit): search over products, deals, users, booths,
// topics and unboxing posts, served at /search/<method>.
package app.ui.click.data.api

import com.galtelix.xmx.repository.entity.SearchResultBean
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Query

interface SearchService {

    //按关键词搜索：type为 Prod/ProdRecommend/_User/booth/topic/unboxing 之一，空为全部
    @POST("/search/search")
    fun search(
        @Query("word") word: String,
        @Query("type") type: String,
        @Query("before") before: String,
        @Query("limit") limit: Int
    ): Call<SearchResultBean>

    //首页搜索框的推荐词
    @POST("/search/getSearchRecommend")
    fun getSearchRecommend(): Call<List<com.galtelix.xmx.repository.entity.common.SearchRecommendBean>>
}
