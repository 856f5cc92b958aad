/*
 * Holds one vote notice as Gson maps it from JSON keys, with every field given a default so that
 * keys absent from the payload still leave a usable object. A notice carries creation and end
 * times, the vote options, a selection cap, a price and a user count, plus a nested source
 * reference and a user that stays null when absent.
 */
package com.galtelix.xmx.repository.entity

import com.google.gson.annotations.SerializedName
import com.galtelix.xmx.repository.entity.common.TimeAtBean
import com.galtelix.xmx.repository.entity.common.UserBean
import com.galtelix.xmx.repository.entity.common.VotesBean

data class InteractVoteMessageBean(
    @SerializedName("createdAt")
    var createdAt: TimeAtBean = TimeAtBean(),
    @SerializedName("endTime")
    var endTime: TimeAtBean = TimeAtBean(),
    @SerializedName("_id")
    var id: String = "",
    @SerializedName("isSelected")
    var isSelected: Boolean = false,
    @SerializedName("maxSelectCount")
    var maxSelectCount: Int = 0,
    @SerializedName("noticeSource")
    var noticeSource: NoticeSource = NoticeSource(),
    @SerializedName("options")
    var options: List<VotesBean.Option> = listOf(),
    @SerializedName("price")
    var price: Int = 0,
    @SerializedName("title")
    var title: String = "",
    @SerializedName("type")
    var type: String = "",
    @SerializedName("userCount")
    var userCount: Int = 0,
    @SerializedName("user")
    var user: UserBean? = null
) {
    /**
     * Identifies where the notice came from by a type string and an id, both defaulting to empty.
     */
    data class NoticeSource(
        @SerializedName("type")
        var type: String = "",
        @SerializedName("typeId")
        var typeId: String = ""
    )
}
