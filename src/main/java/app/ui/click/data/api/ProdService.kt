// Stands in for the app's missing ProdService (Retrofit): products, deals and their lottery codes, served
// at /prod/<method>.
package app.ui.click.data.api

import com.galtelix.xmx.repository.entity.LotteryCodeBean
import com.galtelix.xmx.repository.entity.common.CommentBean
import com.galtelix.xmx.repository.network.fetch.ApiResponse
import com.galtelix.xmx.repository.entity.common.ProdBean
import com.galtelix.xmx.repository.entity.common.ProdRecommendBean
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The methods use two call styles. getMyLotteryCodes is a suspend function, so a coroutine awaits
 * it and gets its ApiResponse<Int> directly. Every other method returns a Call that the caller
 * must execute or enqueue. Lottery state is spread over several calls: getLotteryInterval gates
 * drawLotteryCode, getMyLotteryCodes gives a count, and getMyLotteryCodeList gives the codes
 * themselves. The lists page with before and limit, and getProdComments also takes
 * beforeVoteupCount for pages sorted by votes. An empty string is still sent as a key with no
 * value.
 */
interface ProdService {

    //我在该产品下抽到的抽奖码数量
    @POST("/prod/getMyLotteryCodes")
    suspend fun getMyLotteryCodes(@Query("prodId") prodId: String): ApiResponse<Int>

    //抽一个抽奖码（每人每隔lotteryIntervalSecs秒可抽一次）
    @POST("/prod/drawLotteryCode")
    fun drawLotteryCode(@Query("prodId") prodId: String): Call<LotteryCodeBean>

    //评论及其回复（回复按before分页）
    @POST("/prod/getCommentReplyList")
    fun getCommentReplyList(
        @Query("id") id: String,
        @Query("before") before: String,
        @Query("limit") limit: Int
    ): Call<CommentBean>
    //商品详情
    @POST("/prod/getProdDetail")
    fun getProdDetail(@Query("id") id: String): Call<ProdBean>

    //达人推荐详情
    @POST("/prod/getProdRecommendDetail")
    fun getProdRecommendDetail(@Query("id") id: String): Call<ProdRecommendBean>

    // kf
    //商品列表：tag为分类（空为全部），按before/limit分页
    @POST("/prod/getProdList")
    fun getProdList(
        @Query("tag") tag: String,
        @Query("before") before: String,
        @Query("limit") limit: Int
    ): Call<List<ProdBean>>

    //达人推荐列表：tag为分类（空为全部），按before/limit分页
    @POST("/prod/getProdRecommendList")
    fun getProdRecommendList(
        @Query("tag") tag: String,
        @Query("before") before: String,
        @Query("limit") limit: Int
    ): Call<List<ProdRecommendBean>>

    //商品或推荐（type为prod、prodRecommend）的评论；sortField为voteupCount时按点赞数排序，以beforeVoteupCount分页
    @POST("/prod/getProdComments")
    fun getProdComments(
        @Query("type") type: String,
        @Query("id") id: String,
        @Query("sortField") sortField: String,
        @Query("beforeVoteupCount") beforeVoteupCount: String,
        @Query("before") before: String,
        @Query("limit") limit: Int
    ): Call<List<CommentBean>>

    //我在某商品或推荐（type为prod、prodRecommend）下发表的评论
    @POST("/prod/getMyComments")
    fun getMyComments(@Query("type") type: String, @Query("typeId") typeId: String): Call<List<CommentBean>>

    //我在该推荐下抽到的抽奖码
    @POST("/prod/getMyLotteryCodeList")
    fun getMyLotteryCodeList(@Query("prodId") prodId: String): Call<List<Int>>

    //距离下次可抽奖码的秒数（0为现在可抽）
    @POST("/prod/getLotteryInterval")
    fun getLotteryInterval(@Query("prodId") prodId: String): Call<Int>

    //该推荐的抽奖记录，按before/limit分页
    @POST("/prod/getLotteryRecords")
    fun getLotteryRecords(
        @Query("prodId") prodId: String,
        @Query("before") before: String,
        @Query("limit") limit: Int
    ): Call<List<LotteryCodeBean>>
    // bk3
    //我在商品下的评论
    @POST("/prod/getMyComment")
    fun getMyComment(@Query("prodId") prodId: String, @Query("resources") resources: String): Call<CommentBean>
}
