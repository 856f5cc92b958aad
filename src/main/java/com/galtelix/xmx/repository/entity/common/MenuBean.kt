/*
 * Holds one menu section parsed by Gson from JSON keys named in the annotations, with its list of
 * items. Each Item also carries per-type message counters set after parsing, and compares and
 * hashes only by title, url, tag and cover.
 */
package com.galtelix.xmx.repository.entity.common

import com.google.gson.annotations.SerializedName

data class MenuBean(
    @SerializedName("title")var title :String,
    @SerializedName("hasMore")var hasMore :Boolean,
    @SerializedName("hasMoreText")var hasMoreText :String,
    @SerializedName("link")var link :String,
    @SerializedName("count")var count :Int,
    @SerializedName("items")var items :List<Item>
) {
    data class Item(
        @SerializedName("title")var title :String,
        @SerializedName("url")var url :String,
        @SerializedName("cover")var cover :String,
        @SerializedName("tag")var tag :String,
        @SerializedName("index")var index: Int,
        @SerializedName("count")var count: Int,
        @SerializedName("type")var type: String,
        @SerializedName("tab")var tab: String){
        /**
         * These counters live in the class body, not the constructor, so the generated copy(),
         * toString() and componentN() functions leave them out; each starts at 0.
         */
        var likeMessageCount = 0
        var atMessageCount = 0
        var commentMessageCount = 0
        var voteupMessageCount = 0
        var sealMessageCount = 0

        // Items are equal when title, url, tag and cover match; the other fields are ignored
        override fun equals(other: Any?): Boolean {
            return if(other !=null && other is Item){
                title == other.title && url == other.url && tag == other.tag && cover == other.cover
            }else false
        }

        /**
         * Combines the same four fields that equals compares, with the usual multiply-by-31 step,
         * so equal items share a hash; items that differ only in index, count, type or tab hash
         * alike.
         */
        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + url.hashCode()
            result = 31 * result + tag.hashCode()
            result = 31 * result + cover.hashCode()
            return result
        }
    }
}
