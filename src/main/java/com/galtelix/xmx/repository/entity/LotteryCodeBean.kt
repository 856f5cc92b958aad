/*
 * Immutable lottery code record with an interval in seconds, creation time and nullable user; no
 * field has a default.
 */
package com.galtelix.xmx.repository.entity

import com.galtelix.xmx.repository.entity.common.TimeAtBean
import com.galtelix.xmx.repository.entity.common.UserBean

data class LotteryCodeBean(
    val _id: String,
    val code: Int,
    val lotteryIntervalSecs: Int,
    val user: UserBean?,
    val createdAt: TimeAtBean

)
