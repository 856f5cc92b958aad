/*
 * Holds an interaction message as Gson maps it from JSON. Each property is bound by
 * @SerializedName to its wire key, so the Kotlin name can differ from the key; for example, the
 * key _id fills id. The outer class carries the message text, timing, reward fields and users, and
 * it nests two small types for the interact body and the notice source.
 */
package com.galtelix.xmx.repository.entity

import com.google.gson.annotations.SerializedName
import com.galtelix.xmx.repository.entity.common.AwardBean
import com.galtelix.xmx.repository.entity.common.TimeAtBean
import com.galtelix.xmx.repository.entity.common.UserBean

/**
 * Only user and users have no default value, so any direct construction must pass them. Every
 * other property falls back to an empty string, zero, an empty list, null or a new TimeAtBean.
 */
data class InteractMessageBean(
    @SerializedName("content")
    var content: String = "",
    @SerializedName("createdAt")
    var createdAt: TimeAtBean = TimeAtBean(),
    @SerializedName("endTime")
    var endTime: TimeAtBean = TimeAtBean(),
    @SerializedName("_id")
    var id: String = "",
    @SerializedName("maxSelectCount")
    var maxSelectCount: Int = 0,
    @SerializedName("messageType")
    var messageType: String = "",
    @SerializedName("officeRewardAwardIds")
    var officeRewardAwardIds :List<String> = emptyList(),
    @SerializedName("price")
    var price: Int = 0,
    @SerializedName("rewardAwardStock")
    var rewardAwardStock :Int =0,
    @SerializedName("rewardDogFoodWeight")
    var rewardDogFoodWeight : Int = 0,
    @SerializedName("rewardState")
    var rewardState : String = "",
    @SerializedName("title")
    var title: String = "",
    @SerializedName("type")
    var type: String = "",
    @SerializedName("user")
    var user: UserBean?,
    @SerializedName("users")
    var users: MutableList<UserBean>,
    @SerializedName("userCount")
    var userCount: Int = 0,
    @SerializedName("officeAwards")
    var officeAwards :List<AwardBean> = emptyList(),
    @SerializedName("interactBody")
    var interactBody : InteractBody?  = null,
    @SerializedName("noticeSource")
    var noticeSource : NoticeSource?  = null,
    @SerializedName("sourceName")
    var sourceName:String = "",
    @SerializedName("sourceId")
    var sourceId:String = "",

    ){
    /**
     * Pairs an id, read from the key _id, with a title. The outer interactBody property is
     * nullable and defaults to null.
     */
    data class InteractBody(
        @SerializedName("_id")
        var id :String ="",
        @SerializedName("title")
        var title : String =""
    )
    /**
     * Keeps a source type and its typeId together in one object. The outer class also holds
     * sourceName and sourceId as separate flat strings.
     */
    data class NoticeSource(
        @SerializedName("type")
        var type :String ="",
        @SerializedName("typeId")
        var typeId :String =""
    )

}
