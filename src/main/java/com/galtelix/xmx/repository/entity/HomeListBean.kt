package com.galtelix.xmx.repository.entity

import OooOO0.OooO0oo.OooO0OO.o00oO0o.OooO0OO
import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.repository.entity.common.TimeAtBean
import com.galtelix.xmx.repository.entity.common.UserBean

/**
 * Each property is tagged with its key, and only id differs from its key ("_id"). order and offset
 * have no defaults, so this class has no no-argument constructor, and each call must pass both.
 */
data class HomeListBean(
    @OooO0OO("_id") var id: String? = "",
    @OooO0OO("groupId") var groupId: String? = "",
    @OooO0OO("mode") var mode: String? = "",
    @OooO0OO("subMode") var subMode: String? = "",
    @OooO0OO("order") var order: Int,
    @OooO0OO("offset") var offset: Int,
    @OooO0OO("header") var header: Header? = null,
    @OooO0OO("items") var items: Items? = null,
    @OooO0OO("startTime") var startTime: TimeAtBean? = null,
    @OooO0OO("endTime") var endTime: TimeAtBean? = null,
    @OooO0OO("createdAt") var createdAt: TimeAtBean? = null,
    @OooO0OO("updatedAt") var updatedAt: TimeAtBean? = null,
    @OooO0OO("themeColor") var themeColor: String? = null,

) {
    // 都是模块头部数据
    data class Header(
        @OooO0OO("type") var type: String? = "",
        @OooO0OO("typeId") var typeId: String? = "",
        @OooO0OO("gravity") var gravity: String? = "",
        @OooO0OO("hasMore") var hasMore: Boolean,
        @OooO0OO("hasMoreText") var hasMoreText: String? = "",
        @OooO0OO("mode") var mode: String? = "",
        @OooO0OO("tabs") var tabs: List<String>,
        @OooO0OO("title") var title: String? = "",
        @OooO0OO("summary") var summary: String? = "",
        @OooO0OO("cover") var cover: String? = "",
        @OooO0OO("coverWidth") var coverWidth: Int,
        @OooO0OO("coverHeight") var coverHeight: Int,
        @OooO0OO("typeObj") var typeObj: JSONObject?,
        @OooO0OO("stageConfig") var stageConfig: StageConfig?,
        @OooO0OO("stages") var stages: List<Stage>?
    ) {

        /**
         * Unlike the other beans, Stage and StageConfig carry no key tags. Their times are Long
         * values that default to 0, so an unset stage starts and ends at 0.
         */
        data class Stage(
            var endTime: Long = 0,
            var startTime: Long = 0,
            var summary: String = "",
            var title: String = ""

        )

        /**
         * Every field has a default, so an empty StageConfig can be built. Colours default to an
         * empty string, not null, and sizes and weights default to 0.
         */
        data class StageConfig(
            var title: String = "",
            var normalBgColor: String = "", //普通未选中背景颜色
            var normalColor: String = "", //普通的颜色 文字颜色
            var selectedBgColor: String = "",//选择背景颜色
            var selectedColor: String = "",//选择的颜色
            var unstartBgColor: String = "", //未开始背景颜色
            var unstartColor: String = "",//未开始的颜色
            var titleFont: Int = 0, //标题字体大小
            var summaryFont: Int = 0, //摘要字体大小
            var titlePosition: Int = 0,
            var titleFontWeight: Int = 0,
            var summaryFontWeight: Int = 0,
        )
    }

    /**
     * data may be null while showCount and scale must always be passed, so showCount can be given
     * with no list behind it.
     */
    data class Items(
        @OooO0OO("data") var data: List<Data>?,
        @OooO0OO("scale") var scale: Float,
        @OooO0OO("gravity") var gravity: String? = "",
        @OooO0OO("showCount") var showCount: Int,
        @OooO0OO("sealRankBackgroudImage") var sealRankBackgroudImage: String? = "",
        @OooO0OO("awards") var awards: Awards? = null,
    ) {
        /**
         * Awards.data is non-null and has no default, so every Awards needs a list, even an empty
         * one.
         */
        data class Awards(
            var title: String? = "",
            var data: List<Data>
        )

    }

    /**
     * Data nests itself through its own data list, and Items and Awards also hold lists of it, so
     * one type describes entries at every level. Many Int and Boolean fields here have no default,
     * so every constructor call must pass them; only beforeCount and dayCount fall back to 0.
     * endTime and startTime here are plain Long values, while the outer bean keeps its times as
     * TimeAtBean.
     */
    data class Data(
        @OooO0OO("_id") var id: String? = "",
        @OooO0OO("hasMore") var hasMore: Boolean,
        @OooO0OO("hasMoreText") var hasMoreText: String?,
        @OooO0OO("cover") var cover: String? = "",
        @OooO0OO("content") var content: String? = "",
        @OooO0OO("coverWidth") var coverWidth: Int,
        @OooO0OO("coverHeight") var coverHeight: Int,
        @OooO0OO("mode") var mode: String? = "",
        @OooO0OO("tab") var tab: String? = "",
        @OooO0OO("summary") var summary: String? = "",  //返回的是摘要内容
        @OooO0OO("title") var title: String? = "", //标题内容
        @OooO0OO("tag") var tag: String? = "",
        @OooO0OO("type") var type: String? = "",
        @OooO0OO("typeId") var typeId: String? = "",
        @OooO0OO("typeObj") var typeObj: JSONObject?,
        @OooO0OO("user") var user: UserBean?,
        @OooO0OO("htmlImage") var htmlImage: HtmlCoverBean?,
        @OooO0OO("data") var data: List<Data>?,
        @OooO0OO("name") var name: String? = "",
        @OooO0OO("routeName") var routeName: String? = "",
        @OooO0OO("routeParams") var routeParams: JSONObject?,
        @OooO0OO("unreadCount") var unreadCount: Int,

        @OooO0OO("endTime") var endTime: Long,
        @OooO0OO("startTime") var startTime: Long,
        @OooO0OO("countDown") var countDown: Boolean,

        @OooO0OO("titlePrefixCover") var titlePrefixCover: String? = "",
        @OooO0OO("titlePrefixCoverWidth") var titlePrefixCoverWidth: Int,
        @OooO0OO("titlePrefixCoverHeight") var titlePrefixCoverHeight: Int,

        @OooO0OO("summaryPrefixCover") var summaryPrefixCover: String? = "",
        @OooO0OO("summaryPrefixCoverWidth") var summaryPrefixCoverWidth: Int,
        @OooO0OO("summaryPrefixCoverHeight") var summaryPrefixCoverHeight: Int,

        @OooO0OO("titleSuffixCover") var titleSuffixCover: String? = "",
        @OooO0OO("titleSuffixCoverWidth") var titleSuffixCoverWidth: Int,
        @OooO0OO("titleSuffixCoverHeight") var titleSuffixCoverHeight: Int,

        @OooO0OO("summarySuffixCover") var summarySuffixCover: String? = "",
        @OooO0OO("summarySuffixCoverWidth") var summarySuffixCoverWidth: Int,
        @OooO0OO("summarySuffixCoverHeight") var summarySuffixCoverHeight: Int,

        @OooO0OO("isEatingFood") var isEatingFood: Boolean,
        @OooO0OO("commentCount") var commentCount: Int,
        @OooO0OO("likeCount") var likeCount: Int,
        @OooO0OO("isLike") var isLike: Boolean,
        @OooO0OO("createdAt") var createdAt: TimeAtBean? = null,

        @OooO0OO("titleSize") var titleSize: Int, //字体大小
        @OooO0OO("titleColor") var titleColor: String? = null, //标题颜色
        @OooO0OO("titleIsBold") var titleIsBold: Boolean, //标题是否加粗

        @OooO0OO("summarySize") var summarySize: Int,
        @OooO0OO("summaryColor") var summaryColor: String? = null,
        @OooO0OO("summaryIsBold") var summaryIsBold: Boolean, //摘要是否加粗

        @OooO0OO("couponPrice") var couponPrice: String? = null,
        @OooO0OO("couponSummary") var couponSummary: String? = null,
        @OooO0OO("dialogTitle") var dialogTitle: String? = null,
        @OooO0OO("dialogSummary") var dialogSummary: String? = null,
        @OooO0OO("couponUrl") var couponUrl: String? = null,

        @OooO0OO("groupbuyAt") var groupbuyAt: TimeAtBean? = null,
        @OooO0OO("onLineAt") var onLineAt: TimeAtBean? = null,
        @OooO0OO("bgColor") var bgColor: String? = null,
        @OooO0OO("beforeCount") var beforeCount: Int = 0,
        @OooO0OO("dayCount") var dayCount: Int = 0,
        @OooO0OO("headerTextColor") var headerTextColor: String? = null, //头部的颜色
        @OooO0OO("contentTextColor") var contentTextColor: String? = null,
        @OooO0OO("borderColor") var borderColor: String? = null,//边界的颜色
        @OooO0OO("contentBgColor") var contentBgColor: String? = null, // 内容背景颜色
        @OooO0OO("headerBgColor") var headerBgColor: String? = null//头部背景颜色

    )
}
