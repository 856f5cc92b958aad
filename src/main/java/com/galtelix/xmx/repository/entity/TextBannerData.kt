package com.galtelix.xmx.repository.entity

import com.galtelix.xmx.repository.entity.common.AwardBean
import com.galtelix.xmx.repository.entity.common.UserBean

/**
 * 顶部广播
 */
class TextBannerData {
    //活动类型 声明活动类型
    var activityType=""
    //用户信息
    var user: UserBean? = null
    //奖品
    var award: AwardBean? = null
}
