// Stands in for the app's missing ContinuousCheckBean: the sign-in state the server answers
// (/user/getContinuousCheckState): days signed in a row and whether today is signed.
package com.galtelix.xmx.repository.entity

import com.google.gson.annotations.SerializedName

data class ContinuousCheckBean(
    @SerializedName("continuousDays")
    var continuousDays: Int = 0,
    @SerializedName("isCheckin")
    var isIsCheckin: Boolean = false
)
