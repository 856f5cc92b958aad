/*
 * Holds a couplet's three text parts, top, bottom and center, which Gson maps by key.
 */
package com.galtelix.xmx.repository.entity

import com.google.gson.annotations.SerializedName

data class CoupletBean(
    @field:SerializedName(value = "top") var top: String,
    @field:SerializedName(value = "bottom") var bottom: String,
    @field:SerializedName(value = "center") var center: String
)
