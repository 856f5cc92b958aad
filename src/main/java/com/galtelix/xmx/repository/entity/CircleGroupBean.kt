/*
 * Carries one grouped response that Gson maps by the serialized key names: a classify string, card
 * entries in datas, tabs, tag catalogs and an awardedNotice text. The lists are mutable, so
 * callers can edit them in place after parsing.
 */
package com.galtelix.xmx.repository.entity

import com.google.gson.annotations.SerializedName
import com.galtelix.xmx.repository.entity.common.TagCatalogBean

data class CircleGroupBean(
    @field:SerializedName(value = "classify") var classify: String,
    @field:SerializedName(value = "datas") var datas: MutableList<Data>,
    @field:SerializedName(value = "tabs") var tabs: MutableList<Tab>,
    @field:SerializedName(value = "catalogs") var catalogs: MutableList<TagCatalogBean>,
    @field:SerializedName(value = "awardedNotice") var awardedNotice: String
) {
    /**
     * One card in datas; its icon size is split into iconWidth and iconHeight, and the follow flag
     * is read from the lowercase isfollow key.
     */
    data class Data(
        @field:SerializedName(value = "content") var content: String,
        @field:SerializedName(value = "cover") var cover: String,
        @field:SerializedName(value = "icon") var icon: String,
        @field:SerializedName(value = "iconHeight") var iconHeight: Int,
        @field:SerializedName(value = "iconWidth") var iconWidth: Int,
        @field:SerializedName(value = "_id") var id: String,
        @field:SerializedName(value = "intro") var intro: String,
        @field:SerializedName(value = "isfollow") var isfollow: Boolean,
        @field:SerializedName(value = "summary") var summary: String,
        @field:SerializedName(value = "type") var type: String,
        @field:SerializedName(value = "viewCount") var viewCount: Int
    )

    /**
     * A tab entry holding only its content text.
     */
    data class Tab(
        @field:SerializedName(value = "content") var content: String
    )
}
