/*
 * Holds one product or content item decoded from JSON, together with nested link and coupon
 * records. Gson maps each JSON key to a property through @SerializedName, for example "_id" to id,
 * while the fastjson annotation marks this constructor as the one fastjson calls. Every class here
 * is Serializable, so the whole object tree can be written with Java serialization.
 */
package com.galtelix.xmx.repository.entity.common

import com.alibaba.fastjson.annotation.JSONCreator
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Because every parameter has a default, Kotlin also emits a no-argument constructor, which lets a
 * decoder that needs one create instances holding the defaults shown. Properties declared with val
 * cannot be reassigned after construction, unlike the var ones.
 */
data class ProdBean @JSONCreator constructor(
    @SerializedName(value = "_id")var id: String? = "",
    @SerializedName(value = "commentCount")var commentCount: Int = 0,
    @SerializedName(value = "cover")var cover: String? =null,
    @SerializedName(value = "coverHeight")var coverHeight: Int = 0,
    @SerializedName(value = "coverWidth")var coverWidth: Int = 0,
    @SerializedName(value = "isLike")var isLike: Boolean = false,
    @SerializedName(value = "isOpenComment")var isOpenComment: Boolean = false,
    @SerializedName(value = "likeCount")var likeCount: Int = 0,
    @SerializedName(value = "price")var price: String? = null,
    @SerializedName(value = "summary")var summary: String? = null,
    @SerializedName(value = "title")var title: String? = null,
    @SerializedName(value = "topAt")var topAt: TimeAtBean? =null,
    @SerializedName(value = "commentSortField")var commentSortField: String? = null,
    @SerializedName(value = "content")var content: String? = null,
    @SerializedName(value = "createdAt")var createdAt: TimeAtBean? = null,
    @SerializedName(value = "source")var source: String? = null,
    @SerializedName(value = "url")var url: String? = null,
    @SerializedName(value = "urls")var urls: Urls? = null,
    @SerializedName(value = "viewCount")var viewCount: Int = 0,
    @SerializedName(value = "votes")val votes: MutableList<VotesBean>? = null,
    @SerializedName(value = "voteResource")val voteResource: String? = null,
    @SerializedName(value = "activityStartTime")var activityStartTime: TimeAtBean = TimeAtBean(),
    @SerializedName(value = "couponTip")val couponTip: String? = null,
    @SerializedName(value = "couponType")val couponType: String? = null,
    @SerializedName(value = "coupons")val coupons: List<Coupon> = emptyList(),
    @SerializedName(value = "originalPrice")val originalPrice: String? = null,
    @SerializedName(value = "isUrlExpired")val isUrlExpired: Boolean = false
) : Serializable  {
    // Without @SerializedName, the JSON keys must be exactly ios and android.
    data class Urls(
        val ios: String? = null,
        val android: String? = null
    ) :  Serializable

    // Implements Serializable so that the coupons list of ProdBean stays serializable.
    data class Coupon(
        val title: String? = null,
        val url: String? = null,
    ) : Serializable
}
