/*
 * Carries one user's dog-food figures as Gson reads them from JSON: the weight waiting to be
 * collected, the weight collected today and a percentage that user exceeds.
 */
package com.galtelix.xmx.repository.entity

import com.google.gson.annotations.SerializedName
import com.galtelix.xmx.repository.entity.common.UserBean

/**
 * The counters start at zero and the id and user at null, so a record built without arguments
 * belongs to no one.
 */
data class DogInfoBean(
    @SerializedName("_id")
    var id: String? = null,
    @SerializedName("dogFoodWeightToCollect")
    var dogFoodWeightToCollect: Int = 0, //收集狗粮数量

    @SerializedName("user")
    var user: UserBean? = null, //用户
    @SerializedName("theDayGetedDogFoodWeight")
    var theDayGetedDogFoodWeight: Int = 0, //当天收集数量
    @SerializedName("exceedPercent")
    var exceedPercent: Int = 0, //超过的百分比
)
