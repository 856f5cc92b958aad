/*
 * Holds one tag's display data, counts, follow state and a list of typed content items, and
 * implements Serializable so the whole bean can go through Java serialization.
 */
package com.galtelix.xmx.repository.entity.common

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TagBean(
    val content: String,
    val placeholder: String,
    val cover: String,
    val intro: String,
    val type: String,
    val icon: String,
    val iconWidth: Int,
    val iconHeight: Int,
    val unboxingSum: Int,
    val topicSum: Int,
    val viewCount: Int,
    val tab: String,
    var isfollow: Boolean,
    var createdAt: TimeAtBean,
    var _id: String,
    var count: Int = 0,
    var items: MutableList<Item>,
    var isNew: Boolean
) : Serializable {

    /**
     * Declared outside the constructor, so it starts false and is set apart from the tag data.
     */
    var isSelected: Boolean = false

    /**
     * Also Serializable, because items is written along with the enclosing bean.
     */
    data class Item(
        @SerializedName("content")
        var content: String = "",
        @SerializedName("type")
        var type: String = ""
    ) : Serializable
}
