/*
 * Publishing setup parsed by Gson: an optional tag, the available tab tags, and the content
 * field's default placeholder.
 */
package com.galtelix.xmx.repository.entity

import com.google.gson.annotations.SerializedName
import com.galtelix.xmx.repository.entity.common.TagBean

data class UnboxingPublishConfig(
    @SerializedName("tag") var tag: TagBean?,
    @SerializedName("tabs") var tabs: List<TagBean>,
    @SerializedName("contentDefaultPlaceholder") var contentDefaultPlaceholder: String
)
