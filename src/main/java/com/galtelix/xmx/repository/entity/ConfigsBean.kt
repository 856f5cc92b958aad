/*
 * Holds the app's shared configuration as data classes whose JSON keys come from Gson's
 * SerializedName annotations. Kotlin property names can therefore differ from the wire names, as
 * with the "_v2" keys behind mineMenus and homeNavigationBackgroudCoverKvs. Nested classes model
 * the sub-objects: jump targets with images, floating home icons, an unboxing-agreement dialog,
 * topic tab styling and a maintenance notice. One field holds a fastjson JSONObject, which leaves
 * its keys untyped for the code that reads it. Several list and config fields are var, so they can
 * be replaced after parsing.
 */
package com.galtelix.xmx.repository.entity

import com.alibaba.fastjson.JSONObject
import com.google.gson.annotations.SerializedName
import com.galtelix.xmx.repository.entity.common.MenuBean

/**
 * 公共配置
 */
data class ConfigsBean(
    @SerializedName("aboutUs") val aboutUs: String?, //关于我们H5
    @SerializedName("prodTags") val prodTags: List<String>, //商品标签
    @SerializedName("aboutCheckInRule") val aboutCheckInRule: String,
    @SerializedName("aboutProdRecommendCode") val aboutProdRecommendCode: String,
    @SerializedName("aboutUserAgreement") val aboutUserAgreement: String?,
    @SerializedName("aboutPrivacyPolicy") val aboutPrivacyPolicy: String?,
    @SerializedName("dogIconUrl") val dogIconUrl: String?, //宿主图标
    @SerializedName("aboutHitRank") val aboutHitRank: String?,//击中规则H5链接
    @SerializedName("aboutBone") val aboutBone: String?,//我的宿骨
    @SerializedName("aboutGoldBone") val aboutGoldBone: String?, //我的宿金骨
    @SerializedName("appHomeTabbarJump") val appHomeTabbarJump: String?,
    @SerializedName("aboutUserDestoryAgreement") val aboutUserDestoryAgreement: String?, //注销协议
    @SerializedName("aboutUserDestory") val aboutUserDestory: String?, //注销账号H5链接
    @SerializedName("topicMenus") var topicMenus: List<MenuBean.Item>,
    @SerializedName("topicTabConfigs") var topicTabConfigs: TopicTabConfig,
    @SerializedName("hugWords") val hugWords: List<String>,
    @SerializedName("homeStickyIconConfigs") var homeStickyIconConfigs: List<HomeStickyIcon>, // 首页悬浮图标配置
    @SerializedName("homeNavigationBackgroudCoverKvs_v2") var homeNavigationBackgroudCoverKvs: JSONObject?,
    @SerializedName("unboxingAgreementConfig") val unboxingAgreementConfig: UnboxingAgreementConfig?,
    @SerializedName("unboxingAgreement") val unboxingAgreement: String?, //拆箱须知
    @SerializedName("userInfoCollectList") val userInfoCollectList: String?, //用户信息收集说明
    @SerializedName("userInfoShareList") val userInfoShareList: String?, //第三方用户信息收集说明
    @SerializedName(value = "mineMenus_v2") val mineMenus: List<MenuBean>,//我的页面菜单
    @SerializedName(value = "unboxingAwardActivity") val unboxingAwardActivity: AwardActivity?, // 拆箱成功活动跳转
    @SerializedName(value = "topicAwardActivity") val topicAwardActivity: AwardActivity?,
    @SerializedName(value = "mineStickIcon") val mineStickIcon: AwardActivity?, // 我的页面粘性图标活动跳转
    @SerializedName(value = "userSkin") val userSkin: SkinBean?,// 用户换肤配置
    @SerializedName(value = "maintenanceInfo") val maintenanceInfo: MaintenanceInfo?, //系统维护公告
) {

    // A jump target with an image, used by the unboxing, topic and mine-page sticky icon fields,
    // so any change here affects all three. Both values default to an empty string rather than
    // null.
    data class AwardActivity(
        @SerializedName("url") var url: String = "",
        @SerializedName("cover") var cover: String = "",
    )

    // Floating icon settings. startTime and endTime default to 0 and are plain Longs with no unit
    // fixed here, so the code that decides when to show the icon must agree on that unit. pages
    // lists where the icon appears and is empty by default.
    data class HomeStickyIcon(
        @SerializedName("cover") var cover: String = "",
        @SerializedName("endTime") var endTime: Long = 0,
        @SerializedName("pages") var pages: List<String> = listOf(),
        @SerializedName("position") var position: String = "",
        @SerializedName("startTime") var startTime: Long = 0,
        @SerializedName("url") var url: String = "",
        @SerializedName("isShowCountDown") var isShowCountDown: Boolean = false,//是否展示倒计时
        @SerializedName("isCanRemove") var isCanRemove: Boolean = false,
        @SerializedName("countDownTextColor") var countDownTextColor: String? = null,//倒计时字体颜色
        @SerializedName("removeIcon") var removeIcon: String? = null//关闭图标地址
    )

    // Agreement text with a highlighted part and that part's colour. isForce defaults to false.
    data class UnboxingAgreementConfig(
        @SerializedName("content") var content: String = "",
        @SerializedName("cover") var cover: String = "",
        @SerializedName("highlightContent") var highlightContent: String = "",
        @SerializedName("highlightColor") var highlightColor: String = "",
        @SerializedName("isForce") var isForce: Boolean = false
    )

    // Styling for the topic tab bar and its list of tabs. Font sizes default to 0, and colours and
    // background default to empty strings.
    data class TopicTabConfig(
        @SerializedName("activeFontSize") var activeFontSize: Int = 0,
        @SerializedName("background") var background: String = "",
        @SerializedName("color") var color: String = "",
        @SerializedName("fontSize") var fontSize: Int = 0,
        @SerializedName("tabs") var tabs: List<Tab> = listOf()
    ) {
        // One tab entry. type is a free string rather than an enum, so unknown values still parse.
        data class Tab(
            @SerializedName("title") var title: String = "",
            @SerializedName("type") var type: String = ""
        )
    }

    // enable defaults to false. summary has no default and may be null, so readers must handle
    // missing text even when maintenance is enabled.
    data class MaintenanceInfo(
        @SerializedName("enable") var enable: Boolean = false,//是否开启系统维护
        @SerializedName("summary") var summary: String?, //维护内容
    )

}
