/*
 * Defines the data shape of one home-feed entry as it is mapped from JSON, with each constructor
 * property bound to its JSON key through Gson's SerializedName. The entry carries nested Item and
 * FunctionKey types, plus extra nullable or mutable properties held in the class body.
 */
package com.galtelix.xmx.repository.entity.flow

import com.alibaba.fastjson.JSONObject
import com.google.gson.annotations.SerializedName
import com.galtelix.xmx.repository.entity.UserNeedBean
import com.galtelix.xmx.repository.entity.common.TagBean
import com.galtelix.xmx.repository.entity.common.TimeAtBean
import com.galtelix.xmx.repository.entity.common.TopicBean
import com.galtelix.xmx.repository.entity.common.UnboxingBean
import com.galtelix.xmx.repository.entity.common.UserBean

data class HomeFlowItemBean(
    @SerializedName("createdAt")
    var createdAt: TimeAtBean = TimeAtBean(),
    @SerializedName("_id")
    var id: String = "",
    @SerializedName("items")
    var items: List<Item> = emptyList(),
    @SerializedName("mode")
    var mode: String = "",
    @SerializedName("summary")
    var summary: String = "",
    @SerializedName("title")
    var title: String = "",
    @SerializedName("type")
    var type: String = "",
    @SerializedName("typeId")
    var typeId: String = "",
    @SerializedName("user")
    var user: UserBean? = null,
    @SerializedName("likeCount")
    var likeCount: Int = 0,
    @SerializedName("commentCount")
    var commentCount: Int = 0,
    @SerializedName("isLike")
    var isLike: Boolean = false,
    @SerializedName("typeObjs")
    var typeObjs: List<HomeFlowTypeObjBean>,
    @SerializedName("functionKey")
    var functionKey: FunctionKey?
) {
    /**
     * These properties sit outside the primary constructor, so the generated equals, hashCode,
     * toString and copy ignore them. Two entries that differ only here compare equal.
     */
    var flagClock: FlagClockBean? = null
    var topic: TopicBean? = null
    var unboxing: UnboxingBean? = null
    var userNeed: UserNeedBean? = null
    /**
     * Starts as an empty mutable list rather than null, so callers can add to it without a null
     * check.
     */
    var loots: MutableList<LootBean> = mutableListOf()

    var tags: MutableList<TagBean> = mutableListOf()

    /**
     * typeObj is kept as a fastjson JSONObject, so its contents stay untyped and are read by key.
     */
    data class Item(
        @SerializedName("type")
        var type: String = "",
        @SerializedName("typeId")
        var typeId: String = "",
        @SerializedName("cover")
        var cover: String = "",
        @SerializedName("coverWidth")
        var coverWidth: Int = 0,
        @SerializedName("coverHeight")
        var coverHeight: Int = 0,
        @SerializedName("typeObj")
        var typeObj: JSONObject,
        @SerializedName("routeId")
        var routeId: String,
        @SerializedName("routeName")
        var routeName: String
    )

    /**
     * url and cover accept null despite their empty-string defaults, while both cover sizes must
     * be given.
     */
    data class FunctionKey(
        @SerializedName("url")
        var url: String? = "",
        @SerializedName("cover")
        var cover: String? = "",
        @SerializedName("coverWidth")
        var coverWidth: Int,
        @SerializedName("coverHeight")
        var coverHeight: Int
    )
}
