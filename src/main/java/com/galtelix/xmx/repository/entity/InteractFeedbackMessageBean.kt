/*
 * Holds one feedback interaction message parsed by Gson, with each JSON key bound to its property
 * through @SerializedName. Every parameter has a default, so Kotlin adds a no-argument
 * constructor, and keys missing from the JSON keep these defaults.
 */
package com.galtelix.xmx.repository.entity

import com.google.gson.annotations.SerializedName
import com.galtelix.xmx.repository.entity.common.TimeAtBean
import com.galtelix.xmx.repository.entity.common.UserBean

data class InteractFeedbackMessageBean(
  @SerializedName(value = "createdAt")
  var createdAt: TimeAtBean = TimeAtBean(),
  @SerializedName(value = "followCount")
  var followCount: Int = 0,
  @SerializedName(value = "_id")
  var id: String = "",
  @SerializedName(value = "interactBody")
  var interactBody: InteractBody = InteractBody(),
  @SerializedName(value = "users")
  var users: List<UserBean> = listOf()
) {
  /**
   * The nested body keeps only an identifier from "_id" and a title; Gson skips any other keys in
   * that object.
   */
  data class InteractBody(
    @SerializedName(value = "_id")
    var id: String = "",
    @SerializedName(value = "title")
    var title: String = ""
  )
}
