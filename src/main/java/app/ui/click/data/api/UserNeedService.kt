// Stands in for the app's missing UserNeedService (Retrofit): help requests (求助), their comments and
// reward records, served at /userNeed/<method>.
package app.ui.click.data.api

import com.galtelix.xmx.repository.entity.UserNeedBean
import com.galtelix.xmx.repository.entity.common.AwardBean
import com.galtelix.xmx.repository.entity.common.CommentBean
import com.galtelix.xmx.repository.entity.common.TopicBean
import com.galtelix.xmx.repository.entity.TopicAwardInfoBean
import com.galtelix.xmx.repository.entity.AdBean
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Most lists page with before and limit. hotNeeds orders by votes, so it also needs
 * beforeVoteupCount; pass the empty string for the first page as the other cursors do. In
 * getComments, isAward defaults to false at the Kotlin call site, so callers that omit it still
 * send isAward=false. Booleans go out as the text true or false. getNeedDetail answers with a
 * TopicBean, while the lists return UserNeedBean, so a list item and its detail are different
 * types. getAds and getAwardInfo take no body.
 */
interface UserNeedService {

    //求助列表，searchText为包含的文字
    @POST("/userNeed/searchNeeds")
    fun searchNeeds(
        @Query("searchText") searchText: String,
        @Query("before") before: String,
        @Query("limit") limit: Int
    ): Call<List<UserNeedBean>>

    //我的求助
    @POST("/userNeed/myNeeds")
    fun myNeeds(
        @Query("searchText") searchText: String,
        @Query("before") before: String,
        @Query("limit") limit: Int
    ): Call<List<UserNeedBean>>

    //isAward为true时只要获奖（推荐）的回复
    @POST("/userNeed/getComments")
    fun getComments(
        @Query("id") id: String,
        @Query("before") before: String,
        @Query("limit") limit: Int,
        @Query("isAward") isAward: Boolean = false
    ): Call<List<CommentBean>>

    //打赏记录，按rewardState筛选；forUser为true时只看我的
    @POST("/userNeed/rewardRecords")
    fun rewardRecords(
        @Query("rewardState") rewardState: String,
        @Query("forUser") forUser: Boolean,
        @Query("before") before: String,
        @Query("limit") limit: Int
    ): Call<List<AwardBean>>

    //悬赏中/已悬赏的求助，按rewardState或officeRewardState筛选
    @POST("/userNeed/rewardNeeds")
    fun rewardNeeds(
        @Query("rewardState") rewardState: String,
        @Query("officeRewardState") officeRewardState: String,
        @Query("before") before: String,
        @Query("limit") limit: Int
    ): Call<List<UserNeedBean>>
    //求助详情
    @POST("/userNeed/getNeedDetail")
    fun getNeedDetail(@Query("id") id: String): Call<TopicBean>

    // bk3
    //话题豪礼：奖品与获奖者
    @POST("/userNeed/getAwardInfo")
    fun getAwardInfo(@Query("id") id: String): Call<TopicAwardInfoBean>

    //求助页的广告位
    @POST("/userNeed/getAds")
    fun getAds(): Call<List<AdBean>>

    //热门求助：按点赞数从高到低，beforeVoteupCount为上一页最后一条的点赞数
    @POST("/userNeed/hotNeeds")
    fun hotNeeds(
        @Query("beforeVoteupCount") beforeVoteupCount: String,
        @Query("before") before: String,
        @Query("limit") limit: Int
    ): Call<List<UserNeedBean>>
}
