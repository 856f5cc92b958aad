package com.galtelix.xmx.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * The user's check-in streak, as the points page reads it: the days in a row and whether today
 * is checked in.
 */
data class ContinuousCheckBean(
    @SerializedName("continuousDays") var continuousDays: Int = 0,
    @SerializedName("isCheckin") var isIsCheckin: Boolean = false
)
