/*
 * Describes one task as read from JSON by Gson. Its four Int count and weight fields default to
 * zero when a TaskBean is built in Kotlin without them.
 */
package com.galtelix.xmx.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * It is not Serializable. supType, title, buttonNormalTitle and types have no default, so every
 * constructor call must supply them.
 */
data class TaskBean(
    @SerializedName("supType")
    var supType: String,
    @SerializedName("title")
    var title: String,
    @SerializedName("toCompleteCount")
    var toCompleteCount: Int = 0,
    @SerializedName("toReceiveRewordWeight")
    var toReceiveRewordWeight: Int = 0,
    @SerializedName("rewardDogFoodWeightPerCount")
    var rewardDogFoodWeightPerCount: Int = 0,
    @SerializedName("buttonNormalTitle")
    var buttonNormalTitle: String,
    @SerializedName("types")
    var types: List<String>,
    @SerializedName("maxCountPerDay")
    var maxCountPerDay: Int = 0
)
