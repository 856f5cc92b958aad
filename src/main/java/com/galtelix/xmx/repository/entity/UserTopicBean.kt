/*
 * Gson fills this from the JSON keys count and data; data is a mutable TopicBean list.
 */
package com.galtelix.xmx.repository.entity

import com.google.gson.annotations.SerializedName
import com.galtelix.xmx.repository.entity.common.TopicBean

data class UserTopicBean(
    @SerializedName("count")
    var count: Int,
    @SerializedName("data")
    var `data`: MutableList<TopicBean>
)
