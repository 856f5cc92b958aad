/*
 * Ties a record id and a nullable user to one UserNeedBean.OfficeRewardAward, with fields mapped
 * from JSON keys by Gson.
 */
package com.galtelix.xmx.repository.entity

import com.google.gson.annotations.SerializedName
import com.galtelix.xmx.repository.entity.common.UserBean

class UserNeedBarrageBean(
    @SerializedName("_id")
    var id: String,
    @SerializedName("user")
    var user: UserBean?,
    @SerializedName("officeRewardAward")
    var officeRewardAwards: UserNeedBean.OfficeRewardAward
)
