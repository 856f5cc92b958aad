/*
 * Gson maps the JSON keys count and data here; data holds UnboxingBean entries in a mutable list.
 */
package com.galtelix.xmx.repository.entity

import com.google.gson.annotations.SerializedName
import com.galtelix.xmx.repository.entity.common.UnboxingBean

data class UserUnboxingBean(
    @SerializedName("count")
    var count: Int,
    @SerializedName("data")
    var `data`: MutableList<UnboxingBean>
)
