/*
 * Keys shared with the backend for the home-page configuration, each a plain string constant.
 * Several constants hold the same text, so code that compares incoming keys cannot tell those
 * pairs apart. In a Kotlin when over these strings, the first matching branch wins.
 */
package com.galtelix.xmx.repository.entity.enum_

/*和后端对接的key值*/
object HomeModeEnum {
    //首页手机端配置图片key
    const val API_IMAGE = "image"
    /**
     * Has the same value as API_HEADER_HTML_IMAGE, just as API_IMAGE and API_HEADER_IMAGE share
     * "image".
     */
    const val API_HTML_IMAGE = "html_image"

    //*****************首页配置顶部的图片部分key*****************************//
    //首页手机端配置图片key
    const val API_HEADER_IMAGE = "image"

    //首页手机端头配置html图片key
    const val API_HEADER_HTML_IMAGE = "html_image"

    //首页手机端头配置tabs key
    const val API_HEADER_TABS = "tabs"

    // tab页默认活动key
    const val API_HEADER_DEFAULT = "default"

    //*****************首页配置顶部的图片部分key*****************************//

    const val API_LATTICELIST = "latticeList"

    /**
     * Equal to API_HEADER_DEFAULT, so both names match the same incoming "default" key.
     */
    const val API_DEFAULT = "default"

    const val API_SUBTITLE = "subTitle"

    const val API_WEEK_CALENDAR = "weekPreview"

    const val API_SELECTION_TOPIC = "selectionTopic"

    const val API_SEAL = "seal"

    const val API_LOOK_BACK = "lookBack"

    const val API_TIMELIMIT = "timeLimit"

    /**
     * Same text as FlowEnum.HOME_BANNER, so one "banner" string serves both objects.
     */
    const val API_BANNER = "banner"

    const val API_ONE_IMAGE_PLUS_MANY = "oneImagePlusMany"

    const val API_SLIDE = "slide"

    // 存在,配置是加载更多
    const val API_LOAD_MORE = "loadMore"

    const val API_TOP_IMAGE_BOTTOM_TEXT = "topImageBottomText"

    const val API_TOP_TEXT_BOTTOM_IMAGE = "topTextBottomImage"

    const val API_LEFT_IMAGE_RIGHT_TEXT = "leftImageRightText"

    const val API_LEFT_TEXT_RIGHT_IMAGE = "leftTextRightImage"

    const val API_UNBOXING_WEEK_RANK = "unboxingWeekRank"

    const val API_WISH_RANK = "wishRank"

    const val API_AWARD_ACTIVITY = "awardActivity"

    const val API_PROD_CARD = "prodCard"

    const val API_SELECTION_UNBOXING = "selectionUnboxing"

    const val API_TOPIC_CARD = "topicCard"

    const val API_GROUP_BUY_CALENDAR = "groupBuyCalendar"

    const val API_GROUP_BUY_INTERACTION = "groupBuyInteraction"

    /**
     * Same string as FlowEnum.UserNeed, so that flow type and this home module key match the same
     * value.
     */
    const val API_USER_NEED = "user_need"
}
