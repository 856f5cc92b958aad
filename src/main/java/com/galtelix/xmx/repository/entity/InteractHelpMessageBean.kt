/*
 * Holds one help interaction message parsed by Gson, mapping JSON keys to properties through
 * @SerializedName, including the reward fields, the office awards and the posting user. Every
 * parameter has a default, so Kotlin adds a no-argument constructor, and keys missing from the
 * JSON keep these values.
 */
package com.galtelix.xmx.repository.entity

import com.google.gson.annotations.SerializedName
import com.galtelix.xmx.repository.entity.common.AwardBean
import com.galtelix.xmx.repository.entity.common.TimeAtBean
import com.galtelix.xmx.repository.entity.common.UserBean

/**
 * A missing list reads as empty and a missing count as 0, so an absent key does not leave null
 * here; the user default comes from UserBean.create() rather than a constructor call.
 */
data class InteractHelpMessageBean(
  @SerializedName(value = "content")
  var content: String = "",
  @SerializedName(value = "createdAt")
  var createdAt: TimeAtBean = TimeAtBean(),
  @SerializedName(value = "_id")
  var id: String = "",
  @SerializedName(value = "images")
  var images: List<String> = listOf(),
  @SerializedName(value = "officeAwards")
  var officeAwards: List<AwardBean> = listOf(),
  @SerializedName(value = "officeRewardAwardIds")
  var officeRewardAwardIds: List<String> = listOf(),
  @SerializedName(value = "rewardAwardStock")
  var rewardAwardStock: Int = 0,
  @SerializedName(value = "rewardDogFoodWeight")
  var rewardDogFoodWeight: Int = 0,
  @SerializedName(value = "rewardState")
  var rewardState: String = "",
  @SerializedName(value = "user")
  var user: UserBean = UserBean.create()
)
