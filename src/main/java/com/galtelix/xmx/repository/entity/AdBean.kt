/*
 * Gson model of an ad; the JSON key "_id" fills id, and every field is nullable.
 */
package com.galtelix.xmx.repository.entity

import com.google.gson.annotations.SerializedName

data class AdBean(
    val type: String?,
    val typeId: String?,
    val cover: String?,
    @SerializedName("_id")
    val id: String?
)
