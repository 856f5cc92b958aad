/*
 * Describes one tag catalog as Gson maps it from JSON, with each property bound to an explicit key
 * and the catalog's tags and editor tags held as TagBean lists.
 */
package com.galtelix.xmx.repository.entity.common

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor and keys absent from the
 * JSON keep these values.
 */
data class TagCatalogBean(
    @SerializedName("_id")
    var id: String = "",
    @SerializedName("content")
    var content: String = "",
    @SerializedName("order")
    var order: Int = 0,
    @SerializedName("tagIds")
    var tagIds: List<String> = emptyList(),
    @SerializedName("tags")
    var tags: List<TagBean> = emptyList(),
    @SerializedName("editorTags")
    var editorTags: List<TagBean> = emptyList(),
    @SerializedName("cover")
    var cover: String = "",
    @SerializedName("intro")
    var intro: String = "",
    @SerializedName("icon")
    var icon: String = "",
    @SerializedName("iconWidth")
    var iconWidth: Int = 0,
    @SerializedName("iconHeight")
    var iconHeight: Int = 0,
    @SerializedName("unboxingCount")
    var unboxingCount: Int = 0
) {
    /**
     * Being outside the constructor, it is left out of equals, hashCode and toString and starts
     * false.
     */
    var isSelected: Boolean = false
}
