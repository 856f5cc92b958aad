/*
 * Maps a JSON recommendation record, keyed by the @SerializedName names such as "_id", onto a
 * Kotlin data class, and it is Serializable so it can be passed as a Java-serialized object. The
 * constructor carries the post's scalar fields, time beans, awards, votes and user, while three
 * mutable lists declared in the body hold the attached products, goods and unboxing entries.
 */
package com.galtelix.xmx.repository.entity.common

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ProdRecommendBean(
        @SerializedName("_id") var id : String,
        @SerializedName("type") var type : String,
        @SerializedName("awardsResidue") var awardsResidue:Int,
        @SerializedName("awards") var awards: MutableList<AwardBean>,
        @SerializedName("updatedAt") var updatedAt : TimeAtBean?,
        @SerializedName("commentCount") var commentCount:Int,
        @SerializedName("commentSortField")var commentSortField: String?,
        @SerializedName("content")var content: String?,
        @SerializedName("cover")var cover: String?,
        @SerializedName("createdAt")var createdAt: TimeAtBean?,
        @SerializedName("isCode")var isCode:Boolean,
        @SerializedName("isOpenComment")var isOpenComment:Boolean,
        @SerializedName("isLike")var isLike:Boolean,
        @SerializedName("likeCount")var likeCount:Int,
        @SerializedName("onLineAt") var onLineAt : TimeAtBean?,
        @SerializedName("openLottery")var openLottery:Boolean,
        @SerializedName("privateContent")var privateContent: String?,
        @SerializedName("summary")var summary: String?,
        @SerializedName("title")var title: String?,
        @SerializedName("voteupCount")var voteupCount:Int,
        @SerializedName("activityStartTime") var activityStartTime : TimeAtBean,
        @SerializedName("votes")val votes: MutableList<VotesBean>?,
        @SerializedName("voteResource")val voteResource: String?,
        @SerializedName("isSquat")var isSquat:Boolean,
        @SerializedName("user") var user: UserBean?,
        @SerializedName("unboxingIds") var unboxingIds: List<String> = emptyList()
) :Serializable{

    // Properties declared in the class body are left out of the generated equals, hashCode,
    // toString, copy and componentN functions, so copy() resets this list to empty and two
    // instances that differ only here compare equal.
    @SerializedName("prods")
    var prods: MutableList<ProdBean> = mutableListOf()
    // Uses the same ProdBean element type as prods but is read from the separate "goods" key, so
    // the two lists are filled independently.
    @SerializedName("goods")
    var goods: MutableList<ProdBean> = mutableListOf()
    // Holds full UnboxingBean objects, apart from the unboxingIds constructor parameter, which
    // holds plain string ids.
    @SerializedName("unboxings")
    var unboxings: MutableList<UnboxingBean> = mutableListOf()
}
