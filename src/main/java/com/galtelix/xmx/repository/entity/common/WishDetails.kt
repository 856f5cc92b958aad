package com.galtelix.xmx.repository.entity.common

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 许愿详情
 */
data class WishDetails(
    /**
     * 是否关注了许愿
     */
    @SerializedName("isFollowWish")
    var isFollowWish: Boolean = false,
    /**
     * 许愿总人数
     */
    @SerializedName("wishCount")
    var wishCount: Int = 0,
    /**
     * 是否播放动画
     */
    var isShowAnim: Boolean = false
):Serializable {
    /** Whether the reader wishes, and the animation flag, under the names the unboxing screens use. */
    var isWish: Boolean
        get() = isFollowWish
        set(value) { isFollowWish = value }
    var showAnim: Boolean
        get() = isShowAnim
        @JvmName("putShowAnim") set(value) { isShowAnim = value }
}
