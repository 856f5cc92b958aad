/*
 * Gson maps JSON count and data into a count and BoothBean list.
 */
package com.galtelix.xmx.repository.entity

import com.google.gson.annotations.SerializedName
import com.galtelix.xmx.repository.entity.common.BoothBean

data class UserBoothBean(@SerializedName("count") var count: Int, @SerializedName("data") var data: List<BoothBean>)
