/*
 * Holds a search response as Gson reads it: each section, picked by the key in its SerializedName,
 * becomes a wrapper that carries a hits list and a total, and a section absent from the JSON stays
 * null. Every wrapper inherits a mutable word from Hits, which no constructor takes.
 */
package com.galtelix.xmx.repository.entity

import com.google.gson.annotations.SerializedName
import com.galtelix.xmx.repository.entity.common.BoothBean
import com.galtelix.xmx.repository.entity.common.ProdBean
import com.galtelix.xmx.repository.entity.common.ProdRecommendBean
import com.galtelix.xmx.repository.entity.common.TimeAtBean
import com.galtelix.xmx.repository.entity.common.TopicBean
import com.galtelix.xmx.repository.entity.common.UnboxingBean
import com.galtelix.xmx.repository.entity.common.UserInfoBean

/**
 * surprisedIcon falls back to an empty string when built without it, and htmlImages and bannerItem
 * are var, so they can be replaced after parsing.
 */
data class SearchResultBean(
    @SerializedName("Prod")
    val prod: ProdHits? = null,
    @SerializedName("ProdRecommend")
    val prodRecommend: ProdRecommendHits? = null,
    @SerializedName("_User")
    val user: UserHits? = null,
    @SerializedName("booth")
    val booth: BoothHits? = null,
    @SerializedName("topic")
    val topic: TopicHits? = null,
    @SerializedName("unboxing")
    val unboxing: UnboxingHits? = null,
    @SerializedName("activity_config")
    val activityConfig: ActivityConfigHits? = null,
    @SerializedName("surprisedIcon")
    val surprisedIcon: String = "",
    @SerializedName("htmlImages")
    var htmlImages: HtmlImageData? = null,
    @SerializedName("bannerItem")
    var bannerItem: BannerData? = null
) {
    /**
     * Open so each hits wrapper and BannerItem can extend it; word sits outside their primary
     * constructors, so their generated equals, hashCode, toString and copy ignore it.
     */
    open class Hits {
        var word: String = ""
    }

    data class ActivityConfigHits(val hits: List<ActivityConfigItem>, val total: Int) : Hits() {
        /**
         * createdAt is the one field with no default, so code that builds an item by hand must
         * pass it.
         */
        data class ActivityConfigItem(
            @SerializedName("cover")
            var cover: String = "",
            @SerializedName("createdAt")
            var createdAt: TimeAtBean,
            @SerializedName("_id")
            var id: String = "",
            @SerializedName("title")
            var title: String = "",
            @SerializedName("url")
            var url: String = ""
        )
    }

    data class ProdHits(val hits: List<ProdBean>, val total: Int) : Hits()

    data class ProdRecommendHits(val hits: List<ProdRecommendBean>, val total: Int) : Hits()

    data class UserHits(val hits: List<UserInfoBean>, val total: Int) : Hits()

    data class BoothHits(val hits: List<BoothBean>, val total: Int) : Hits()

    data class HtmlImageHits(val hits: List<HtmlCoverBean>, val total: Int) : Hits()

    data class HomeBannerHits(val hits: List<BannerItem>, val total: Int) : Hits()

    data class TopicHits(val hits: List<TopicBean>, val total: Int) : Hits()

    data class UnboxingHits(val hits: List<UnboxingBean>, val total: Int) : Hits()

    /**
     * Unlike the wrappers, this holds a single banner entry, yet it still inherits word from Hits.
     */
    data class BannerItem(
        val cover: String,
        val routeId: String,
        val routeName: String
    ) : Hits()
}
