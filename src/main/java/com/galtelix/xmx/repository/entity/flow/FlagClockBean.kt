/*
 * Holds one clock-in entry as Gson maps it from JSON: its text, image strings, vote count and the
 * caller's vote flag, plus the parent FlagBean and author when the server embeds them.
 */
package com.galtelix.xmx.repository.entity.flow

import com.google.gson.annotations.SerializedName
import com.galtelix.xmx.repository.entity.common.TimeAtBean
import com.galtelix.xmx.repository.entity.common.UserBean

/**
 * The flagId links the entry to its flag even when flag itself is null. When keys are missing,
 * images defaults to an empty list, isVoteup to false, and both nested objects to null.
 */
data class FlagClockBean(
    // 评论次数
    @SerializedName("commentCount")
    var commentCount: Int = 0,
    // 标题
    @SerializedName("content")
    var content: String = "",
    // 创建时间
    @SerializedName("createdAt")
    var createdAt: TimeAtBean = TimeAtBean(),
    // 打卡id
    @SerializedName("flagId")
    var flagId: String = "",
    @SerializedName("_id")
    var id: String = "",
    // 图片列表
    @SerializedName("images")
    var images: List<String> = emptyList(),
    // 点赞数
    @SerializedName("voteupCount")
    var voteupCount: Int = 0,
    // 点赞是否
    @SerializedName("isVoteup")
    var isVoteup: Boolean = false,
    // 打卡详情
    @SerializedName("flag")
    var flag: FlagBean? = null,
    // 用户信息
    @SerializedName("user")
    var user: UserBean? = null,
)
