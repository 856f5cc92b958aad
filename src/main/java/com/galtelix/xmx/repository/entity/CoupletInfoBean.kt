/*
 * Holds one couplet record as Gson reads it from JSON, pairing the couplet with the user who made
 * it and its creation time.
 */
package com.galtelix.xmx.repository.entity

import com.google.gson.annotations.SerializedName
import com.galtelix.xmx.repository.entity.common.TimeAtBean
import com.galtelix.xmx.repository.entity.common.UserBean

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor, and a record
 * can be built with no couplet or user at all.
 */
data class CoupletInfoBean(
    @SerializedName("couplet")
    var couplet: CoupletBean? = null, //上联
    @SerializedName("createdAt")
    var createdAt: TimeAtBean = TimeAtBean(), //创建时间
    @SerializedName("_id")
    var id: String = "",
    @SerializedName("user")
    var user: UserBean? = null,
)
