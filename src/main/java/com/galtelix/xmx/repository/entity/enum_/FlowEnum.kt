/*
 * String constants naming flow types. Anything that matches against them needs the exact text, so
 * renaming a value changes which items match.
 */
package com.galtelix.xmx.repository.entity.enum_

object FlowEnum {
    //首页顶部轮播图
    const val HOME_BANNER = "banner"
    //首页弹窗
    const val HOME_ACTIVITY_VOTE = "home_activity_vote"

    //首页弹窗
    const val HOME_ACTIVITY_UNBOXING = "home_activity_unboxing"
    //话题
    const val Topic = "topic"

    //需求
    const val UserNeed = "user_need"

    //开箱
    const val Unboxing = "unboxing"

    //标签
    const val Tag = "tag"

    //图片
    const val Image = "image"

    //报告 flag
    const val Flag = "flag"

    const val Lottery = "lottery"

    /**
     * Unlike the snake_case keys above, this value is camelCase, so its casing must be kept
     * exactly.
     */
    const val LootTreasure = "lootTreasure"
}
