package com.galtelix.xmx.repository.entity

import app.model.json.annotation.JsonField
import com.galtelix.xmx.repository.entity.common.TagCatalogBean

/**
 * No property has a default, so building one directly needs all five values, including the three
 * lists.
 */
data class CircleGroupBean(
    @field:JsonField(value = "classify") var classify: String,
    @field:JsonField(value = "datas") var datas: MutableList<Data>,
    @field:JsonField(value = "tabs") var tabs: MutableList<Tab>,
    @field:JsonField(value = "catalogs") var catalogs: MutableList<TagCatalogBean>,
    @field:JsonField(value = "awardedNotice") var awardedNotice: String
) {
    /**
     * Every field is required when constructing. iconWidth and iconHeight are kept as given, with
     * no scaling or range check.
     */
    data class Data(
        @field:JsonField(value = "content") var content: String,
        @field:JsonField(value = "cover") var cover: String,
        @field:JsonField(value = "icon") var icon: String,
        @field:JsonField(value = "iconHeight") var iconHeight: Int,
        @field:JsonField(value = "iconWidth") var iconWidth: Int,
        @field:JsonField(value = "_id") var id: String,
        @field:JsonField(value = "intro") var intro: String,
        @field:JsonField(value = "isfollow") var isfollow: Boolean,
        @field:JsonField(value = "summary") var summary: String,
        @field:JsonField(value = "type") var type: String,
        @field:JsonField(value = "viewCount") var viewCount: Int
    )

    data class Tab(
        @field:JsonField(value = "content") var content: String
    )
}
