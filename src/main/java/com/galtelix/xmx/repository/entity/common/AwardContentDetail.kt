/*
 * Gson-mapped award entry, each field a String read from the JSON key named in its annotation.
 */
package com.galtelix.xmx.repository.entity.common

import com.google.gson.annotations.SerializedName

data class AwardContentDetail(
    @SerializedName("title") var title: String,
    @SerializedName("type") var type: String,
    @SerializedName("content") var content: String,
    @SerializedName("userId") var userId: String,
    @SerializedName("value") var value: String
)
