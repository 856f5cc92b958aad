/*
 * Gson maps a reply carrying an id, reward worth, streak days and counts; position is an extra
 * field with no JSON key annotation.
 */
package com.galtelix.xmx.repository.entity.common

import com.google.gson.annotations.SerializedName

data class ReturnIdBean (
    @SerializedName("_id")
    var id:String = "",
    @SerializedName("rewordWorth")
    var rewordWorth:Int = 0,
    @SerializedName("_continuousDays")
    var continuousDaysval:Int = 0,
    @SerializedName("count")
    var count:Int = 0,
    @SerializedName("countOfEveryDay")
    var countOfEveryDay:Int = 0,
    @SerializedName("requestType")
    var requestType:String,

    var position:Int = -1
)
