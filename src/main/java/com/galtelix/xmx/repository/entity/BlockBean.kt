/*
 * Wraps one entry whose item is a loosely typed fastjson object, and derives display text, a cover
 * URL and a source id from it. Every getter branches on type: "user" reads user keys, and any
 * other type reads title, content, images or _id. An absent item or key yields an empty string.
 */
package com.galtelix.xmx.repository.entity

import com.google.gson.annotations.SerializedName
import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.repository.entity.common.TimeAtBean

data class BlockBean(
    @field:SerializedName(value = "createdAt") var createdAt: TimeAtBean = TimeAtBean(),
    @field:SerializedName(value = "_id") var id: String = "",
    @field:SerializedName(value = "item") var item: JSONObject?,
    @field:SerializedName(value = "type") var type: String = ""
) {
    fun getContent(): String{
        if (type == "user") {
            return item?.getString("username") ?: ""
        } else {
            // A non-empty title wins; otherwise content is used, so title "" with content "hi"
            // returns "hi".
            var temp = item?.getString("title") ?: ""
            if (temp.isNotEmpty()) {
                return temp
            } else {
                return item?.getString("content") ?: ""
            }
        }
    }

    fun getCover(): String{
        if (type == "user") {
            return item?.getString("avatar")?.let { AppConfig.avatarBaseUrl() + it } ?: ""
        } else {
            // Only the first image is used, prefixed with the image base URL; a missing or empty
            // array gives an empty string.
            return if (item?.getJSONArray("images")?.isEmpty() == false) {
                (item?.getJSONArray("images")?.getString(0))?.let { AppConfig.imageBaseUrl() + it } ?: ""
            } else {
                ""
            }
        }
    }

    fun getSourceId(): String{
        if (type == "user") {
            return item?.getString("objectId") ?: ""
        } else {
            return item?.getString("_id") ?: ""
        }
    }
}
