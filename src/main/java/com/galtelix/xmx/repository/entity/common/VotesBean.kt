/*
 * Models one vote activity as Gson reads it from JSON, with its reward tiers and selectable
 * options nested as inner types. Every class implements Serializable, so the whole object tree can
 * go through Java serialization.
 */
package com.galtelix.xmx.repository.entity.common

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * No parameter has a default, so Gson fills the object without running this constructor, and a
 * missing JSON key leaves a non-null property null or zero. position has no SerializedName and is
 * read only from a "position" key.
 */
data class VotesBean(
    @SerializedName("activityEndTime")
    var activityEndTime: TimeAtBean,
    @SerializedName("activityReward")
    var activityReward: List<ActivityReward?>,
    @SerializedName("activityStartTime")
    var activityStartTime: TimeAtBean,
    @SerializedName("cover")
    var cover: String,
    @SerializedName("coverHeight")
    var coverHeight: Int,
    @SerializedName("coverWidth")
    var coverWidth: Int,
    @SerializedName("createdAt")
    var createdAt: TimeAtBean,
    @SerializedName("endTime")
    var endTime: TimeAtBean,
    @SerializedName("_id")
    var id: String,
    @SerializedName("maxSelectCount")
    var maxSelectCount: Int,
    @SerializedName("options")//投票选项
    var options: List<Option?>,
    @SerializedName("title")
    var title: String,
    @SerializedName("type")
    var type: String,
    @SerializedName("userCount")
    var userCount: Int,
    @SerializedName("isSelected")
    var isSelected: Boolean,
    var position: Int
) : Serializable {

    /**
     * price and targetCount are strings, so they must be parsed before any arithmetic.
     */
    data class ActivityReward(
        @SerializedName("couponUrl")
        var couponUrl: String,
        @SerializedName("price")
        var price: String,
        @SerializedName("prodUrl")//商品URL
        var prodUrl: String,
        @SerializedName("target")
        var target: String,
        @SerializedName("targetCount")
        var targetCount: String
    ) : Serializable

    /**
     * Every parameter has a default, so Kotlin emits a no-arg constructor that Gson uses; an
     * absent key keeps its default, e.g. a missing selectCount reads as 0.
     */
    data class Option(
        @SerializedName("title")
        var title: String = "",
        @SerializedName("content")
        var content: String = "",
        @SerializedName("cover")
        var cover: String = "",
        @SerializedName("coverHeight")
        var coverHeight: Int = 0,
        @SerializedName("coverWidth")
        var coverWidth: Int = 0,
        @SerializedName("_id")
        var id: String = "",
        @SerializedName("isSelected")
        var isSelected: Boolean = false,
        @SerializedName("selectCount")
        var selectCount: Int = 0
    ) : Serializable {

        /**
         * Prints every property in declaration order, with string values quoted.
         */
        override fun toString(): String {
            return "Option(title='$title', content='$content', cover='$cover', coverHeight=$coverHeight, coverWidth=$coverWidth, id='$id', isSelected=$isSelected, selectCount=$selectCount)"
        }
    }

}
