package com.galtelix.xmx.repository.entity.common

import OooOO0.OooO0oo.OooO0OO.o00oO0o.OooO0OO
import java.io.Serializable

/**
 * 许愿详情
 */
data class WishDetails(
    /**
     * 是否关注了许愿
     */
    @OooO0OO("isFollowWish")
    var isFollowWish: Boolean = false,
    /**
     * 许愿总人数
     */
    @OooO0OO("wishCount")
    var wishCount: Int = 0,
    /**
     * 是否播放动画
     */
    var isShowAnim: Boolean = false
):Serializable
