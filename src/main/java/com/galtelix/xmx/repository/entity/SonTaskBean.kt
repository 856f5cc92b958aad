/*
 * Carries a task's title, type, button text and counts, mapped from JSON keys through Gson's
 * SerializedName.
 */
package com.galtelix.xmx.repository.entity

import com.google.gson.annotations.SerializedName

class SonTaskBean {
    @SerializedName("buttonNormalTitle")
    var buttonNormalTitle: String? = null

    /**
     * Both count fields stay 0 when their keys are absent.
     */
    @SerializedName("rewardDogFoodWeightPerCount")
    var rewardDogFoodWeightPerCount = 0

    @SerializedName("title")
    var title: String? = null

    @SerializedName("toCompleteCount")
    var toCompleteCount = 0

    @SerializedName("type")
    var type: String? = null
}
