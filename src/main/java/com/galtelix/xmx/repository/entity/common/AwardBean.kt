/*
 * Describes an award that Gson fills from JSON and that Java serialization can write out.
 * getAwardName turns it into a display label.
 */
package com.galtelix.xmx.repository.entity.common

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Being Serializable, every property value, TimeAtBean included, must itself be serializable when
 * an instance is written.
 */
data class AwardBean(
    val _id: String,
    val covers: List<String>,
    val endTime: TimeAtBean,
    val startTime: TimeAtBean,
    val summary: String,
    val title: String,
    val type: String,

    val cover: String,
    val content: String,

    var floor: Int,
    var userId: String,
    var goodsType: String,
    var value: String,
    var url: String,
    var couponUrl: String,
    // 来源
    var source: String = "",
    // 奖励库存数
    var rewardAwardStock: Int,
    // 弹框标题
    @SerializedName("dialogTitle")
    var dialogTitle: String = "",
    // 弹框内容
    @SerializedName("dialogContent")
    var dialogContent: String = ""


) : Serializable {

    /**
     * A non-empty title wins; otherwise the label comes from type and value, e.g. type "bone" with
     * value "3" gives 骨头3根.
     */
    fun getAwardName(): String {
        if (title.isNotEmpty()) {
            return title
        }
        // A redPacket shows its amount only when value parses as a positive Int: "5" gives 红包￥5,
        // while "0", "" or "1.5" give 现金小红包. Unknown types give an empty string.
        return when (type) {
            "redPacket" -> if (value.toIntOrNull() != null && value.toInt() > 0) {
                "红包\uFFE5$value"
            } else {
                "现金小红包"
            }

            "dogFood" -> "狗粮${value}g"
            "exemptBill" -> title
            "prizePoolTicket" -> "大奖券一张"
            "bone" -> "骨头${value}根"
            "goldBone" -> "金骨头${value}根"
            else -> ""
        }

    }
}
