/*
 * Holds one announcement parsed from JSON by Gson, with its time, author and vote options nested
 * as separate bean types.
 */
package com.galtelix.xmx.repository.entity.common

import com.google.gson.annotations.SerializedName

data class BulletinBean(
        @SerializedName("_id")
        var id: String, //公告id
        @SerializedName("title")
        var title: String, //公告标题
        @SerializedName("htmlContent")
        var htmlContent: String, //公告文本内容
        @SerializedName("commentCount")
        var commentCount: Int, //评论数量
        @SerializedName("createdAt")
        var createdAt: TimeAtBean, //发布时间
        @SerializedName("user")
        var user: UserBean, //发布人信息
        @SerializedName("votes")
        var votes: List<VotesBean>, //投票选项数据
        @SerializedName("voteResource")
        var voteResource: String  //用于投票


)
