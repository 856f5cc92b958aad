// Stands in for the app's missing TopicService (Retrofit): topics (唠嗑) and their tags, served at
// /topic/<method>.
package app.ui.click.data.api

import com.galtelix.xmx.repository.entity.common.TagBean
import com.galtelix.xmx.repository.entity.common.TopicBean
import okhttp3.RequestBody
import com.galtelix.xmx.repository.entity.common.TagCatalogBean
import com.galtelix.xmx.repository.entity.common.TagInfoBean
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * All nine getTopicList arguments are non-null and Retrofit sends each one, so both paging pairs
 * (pageNum/pageSize and start/limit) go out together whichever one the caller uses. The other
 * lists page with before and limit, except getTagTopicList, which has no limit. Type is an Int in
 * getTopicList but a String in getTagCatalogs, getTagsByType, getTopicsByType and getTagTopics.
 * Only publish and update carry a request body; every other argument is a query parameter.
 */
interface TopicService {

    //话题列表：按type/tag/boothId筛选，title/content为包含的文字，分页用start+limit（或pageNum+pageSize）
    @POST("/topic/getTopicList")
    fun getTopicList(
        @Query("type") type: Int,
        @Query("title") title: String,
        @Query("content") content: String,
        @Query("tag") tag: String,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("boothId") boothId: String
    ): Call<List<TopicBean>>

    /**
     * No arguments: the whole tag list comes in one answer, unlike getTagsByType, which filters by
     * type and catalog id.
     */
    @POST("/topic/getTagList")
    fun getTagList(): Call<List<TagBean>>

    //发布话题 body{title, content, images, tag, type, votes...}
    @POST("/topic/publish")
    fun publish(@Body body: RequestBody): Call<TopicBean>

    /**
     * Type is a String here, while getTopicList takes an Int, so a value from one can't be passed
     * to the other unchanged.
     */
    @POST("/topic/getTagCatalogs")
    fun getTagCatalogs(@Query("type") type: String): Call<List<TagCatalogBean>>

    //某类型的标签（id为分类id，可空）
    @POST("/topic/getTagsByType")
    fun getTagsByType(@Query("type") type: String, @Query("id") id: String): Call<List<TagBean>>

    /**
     * Same tag query and TagInfoBean answer as UnboxingService.getTagInfo, but on the /topic path.
     */
    @POST("/topic/getTagInfo")
    fun getTagInfo(@Query("tag") tag: String): Call<TagInfoBean>

    //关注该标签的人
    @POST("/topic/getTagFollowUsers")
    fun getTagFollowUsers(@Query("tagId") tagId: String, @Query("limit") limit: Int, @Query("before") before: String): Call<List<TopicBean>>
    //话题详情
    @POST("/topic/getTopicDetail")
    fun getTopicDetail(@Query("id") id: String): Call<TopicBean>

    //某类型下的话题，id为所属内容（空为全部）
    @POST("/topic/getTopicsByType")
    fun getTopicsByType(@Query("type") type: String, @Query("id") id: String): Call<List<TopicBean>>

    //标签下的话题，id为标签id（空为不限）
    @POST("/topic/getTagTopics")
    fun getTagTopics(
        @Query("id") id: String,
        @Query("tag") tag: String,
        @Query("type") type: String,
        @Query("before") before: String,
        @Query("limit") limit: Int
    ): Call<List<TopicBean>>

    //一个标签分类
    @POST("/topic/getTagCatalog")
    fun getTagCatalog(@Query("id") id: String): Call<TagCatalogBean>

    // pu
    //编辑话题 body{content, atContent, images, tag}
    @POST("/topic/update")
    fun update(@Query("id") id: String, @Body body: RequestBody): Call<TopicBean>

    //求助标签下的话题：sortField为"hot"时按想要数排序，bounty为悬赏状态（rewarding/rewarded，空为不限）
    @POST("/topic/getTagTopicList")
    fun getTagTopicList(
        @Query("tag") tag: String,
        @Query("before") before: String,
        @Query("sortField") sortField: String,
        @Query("bounty") bounty: String
    ): Call<List<TopicBean>>
}
