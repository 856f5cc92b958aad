/*
 * Holds one flag as Gson maps it from JSON: its text, group, status, counters, start, create and
 * update times, and the optional author. Every property has a default, so Kotlin generates a
 * no-argument constructor, and any field absent from the JSON keeps its zero, empty or fresh
 * TimeAtBean value.
 */
package com.galtelix.xmx.repository.entity.flow

import com.google.gson.annotations.SerializedName
import com.galtelix.xmx.repository.entity.common.TimeAtBean
import com.galtelix.xmx.repository.entity.common.UserBean

/**
 * The id property reads the "_id" key. The day and vote counters are taken as sent and are never
 * derived or cross-checked here. The user stays null when it is missing, so callers must check it
 * before use.
 */
data class FlagBean(

    @SerializedName("clockDayCount")
    var clockDayCount: Int = 0,
    @SerializedName("commentCount")
    var commentCount: Int = 0,
    // 标题
    @SerializedName("content")
    var content: String = "",
    // 创建时间
    @SerializedName("createdAt")
    var createdAt: TimeAtBean = TimeAtBean(),
    @SerializedName("dogFoodCount")
    var dogFoodCount: Int = 0,
    // 打卡组Id
    @SerializedName("groupId")
    var groupId: String = "",
    // 打卡id
    @SerializedName("_id")
    var id: String = "",
    // 打卡请假统计
    @SerializedName("leaveDayCount")
    var leaveDayCount: Int = 0,
    // 打卡开始时间
    @SerializedName("startTime")
    var startTime: TimeAtBean = TimeAtBean(),
    // 打卡状态
    @SerializedName("status")
    var status: String = "",
    // 打卡总天数
    @SerializedName("totalDayCount")
    var totalDayCount: Int = 0,
    // 打卡更新时间
    @SerializedName("updatedAt")
    var updatedAt: TimeAtBean = TimeAtBean(),
    // 用户信息
    @SerializedName("user")
    var user: UserBean? = null,
    // 详情点赞
    @SerializedName("voteupCount")
    var voteupCount: Int = 0,
    // 详情观察者
    @SerializedName("watchCount")
    var watchCount: Int = 0,
)
