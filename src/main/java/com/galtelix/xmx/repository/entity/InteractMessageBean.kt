package com.galtelix.xmx.repository.entity

import OooOO0.OooO0oo.OooO0OO.o00oO0o.OooO0OO
import com.galtelix.xmx.repository.entity.common.AwardBean
import com.galtelix.xmx.repository.entity.common.TimeAtBean
import com.galtelix.xmx.repository.entity.common.UserBean

/**
 * user and users have no defaults, so every construction must pass them, and user may be null. The
 * other fields fall back to empty strings, zero, empty lists or null. Because fields are var and
 * users is mutable, equals and hashCode track current contents, so mutating an instance used as a
 * hash key loses it.
 */
data class InteractMessageBean(
    @OooO0OO("content")
    var content: String = "",
    @OooO0OO("createdAt")
    var createdAt: TimeAtBean = TimeAtBean(),
    @OooO0OO("endTime")
    var endTime: TimeAtBean = TimeAtBean(),
    @OooO0OO("_id")
    var id: String = "",
    @OooO0OO("maxSelectCount")
    var maxSelectCount: Int = 0,
    @OooO0OO("messageType")
    var messageType: String = "",
    @OooO0OO("officeRewardAwardIds")
    var officeRewardAwardIds :List<String> = emptyList(),
    @OooO0OO("price")
    var price: Int = 0,
    @OooO0OO("rewardAwardStock")
    var rewardAwardStock :Int =0,
    @OooO0OO("rewardDogFoodWeight")
    var rewardDogFoodWeight : Int = 0,
    @OooO0OO("rewardState")
    var rewardState : String = "",
    @OooO0OO("title")
    var title: String = "",
    @OooO0OO("type")
    var type: String = "",
    @OooO0OO("user")
    var user: UserBean?,
    @OooO0OO("users")
    var users: MutableList<UserBean>,
    @OooO0OO("userCount")
    var userCount: Int = 0,
    @OooO0OO("officeAwards")
    var officeAwards :List<AwardBean> = emptyList(),
    @OooO0OO("interactBody")
    var interactBody : InteractBody?  = null,
    @OooO0OO("noticeSource")
    var noticeSource : NoticeSource?  = null,
    @OooO0OO("sourceName")
    var sourceName:String = "",
    @OooO0OO("sourceId")
    var sourceId:String = "",

    ){
    /**
     * Every field has a default, so Kotlin also generates a no-argument constructor.
     */
    data class InteractBody(
        @OooO0OO("_id")
        var id :String ="",
        @OooO0OO("title")
        var title : String =""
    )
    data class NoticeSource(
        @OooO0OO("type")
        var type :String ="",
        @OooO0OO("typeId")
        var typeId :String =""
    )

}
