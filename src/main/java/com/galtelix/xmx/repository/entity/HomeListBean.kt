/*
 * Models one module of a home-page list as JSON is mapped onto it, with Gson reading each key
 * named in @SerializedName into the matching property. A HomeListBean carries the module's
 * identity, ordering and time window, a Header describing the module's top area, and an Items
 * block whose Data entries are the rows to show. Data nests a List of Data, so one entry can hold
 * a whole sub-list of entries of the same shape. Free-form parts such as typeObj and routeParams
 * stay as fastjson JSONObject values, so their keys are read by whoever uses them, not by these
 * classes.
 */
package com.galtelix.xmx.repository.entity

import com.google.gson.annotations.SerializedName
import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.repository.entity.common.TimeAtBean
import com.galtelix.xmx.repository.entity.common.UserBean

/**
 * Because order and offset have no defaults, this class has no no-argument constructor, so Gson
 * builds it without running the constructor. A key missing from the JSON then leaves a String as
 * null and an Int as 0, not the declared "" default. Header, Items and Data share this behavior
 * because each also has parameters without defaults.
 */
data class HomeListBean(
    @SerializedName("_id") var id: String? = "",
    @SerializedName("groupId") var groupId: String? = "",
    @SerializedName("mode") var mode: String? = "",
    @SerializedName("subMode") var subMode: String? = "",
    @SerializedName("order") var order: Int,
    @SerializedName("offset") var offset: Int,
    @SerializedName("header") var header: Header? = null,
    @SerializedName("items") var items: Items? = null,
    @SerializedName("startTime") var startTime: TimeAtBean? = null,
    @SerializedName("endTime") var endTime: TimeAtBean? = null,
    @SerializedName("createdAt") var createdAt: TimeAtBean? = null,
    @SerializedName("updatedAt") var updatedAt: TimeAtBean? = null,
    @SerializedName("themeColor") var themeColor: String? = null,

) {
    // 都是模块头部数据
    data class Header(
        @SerializedName("type") var type: String? = "",
        @SerializedName("typeId") var typeId: String? = "",
        @SerializedName("gravity") var gravity: String? = "",
        @SerializedName("hasMore") var hasMore: Boolean,
        @SerializedName("hasMoreText") var hasMoreText: String? = "",
        @SerializedName("mode") var mode: String? = "",
        @SerializedName("tabs") var tabs: List<String>,
        @SerializedName("title") var title: String? = "",
        @SerializedName("summary") var summary: String? = "",
        @SerializedName("cover") var cover: String? = "",
        @SerializedName("coverWidth") var coverWidth: Int,
        @SerializedName("coverHeight") var coverHeight: Int,
        @SerializedName("typeObj") var typeObj: JSONObject?,
        @SerializedName("stageConfig") var stageConfig: StageConfig?,
        @SerializedName("stages") var stages: List<Stage>?
    ) {

        data class Stage(
            var endTime: Long = 0,
            var startTime: Long = 0,
            var summary: String = "",
            var title: String = ""

        )

        /**
         * Every parameter has a default, so Kotlin gives this class a no-argument constructor on
         * the JVM. The "" and 0 defaults therefore survive for keys the JSON omits. The colors are
         * kept as strings and the font values as plain Ints, with no parsing or range check here,
         * so a bad value only fails later, in the code that applies it.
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
     * Holds the module's rows in data, together with display settings for them: scale, gravity,
     * showCount and an image string. data is nullable, so an empty or absent list has to be
     * handled by whoever reads it. awards is a separate list with its own title, kept alongside
     * the main rows.
     */
    data class Items(
        @SerializedName("data") var data: List<Data>?,
        @SerializedName("scale") var scale: Float,
        @SerializedName("gravity") var gravity: String? = "",
        @SerializedName("showCount") var showCount: Int,
        @SerializedName("sealRankBackgroudImage") var sealRankBackgroudImage: String? = "",
        @SerializedName("awards") var awards: Awards? = null,
    ) {
        data class Awards(
            var title: String? = "",
            var data: List<Data>
        )

    }

    /**
     * One row, and through its own data field possibly a parent of further rows, nested to any
     * depth the JSON gives. Each of the four prefix and suffix covers comes with its own width and
     * height Ints, which read as 0 when absent. Here endTime and startTime are Long while
     * createdAt, groupbuyAt and onLineAt use TimeAtBean, so the two kinds of time fields need
     * different handling.
     */
    data class Data(
        @SerializedName("_id") var id: String? = "",
        @SerializedName("hasMore") var hasMore: Boolean,
        @SerializedName("hasMoreText") var hasMoreText: String?,
        @SerializedName("cover") var cover: String? = "",
        @SerializedName("content") var content: String? = "",
        @SerializedName("coverWidth") var coverWidth: Int,
        @SerializedName("coverHeight") var coverHeight: Int,
        @SerializedName("mode") var mode: String? = "",
        @SerializedName("tab") var tab: String? = "",
        @SerializedName("summary") var summary: String? = "",  //返回的是摘要内容
        @SerializedName("title") var title: String? = "", //标题内容
        @SerializedName("tag") var tag: String? = "",
        @SerializedName("type") var type: String? = "",
        @SerializedName("typeId") var typeId: String? = "",
        @SerializedName("typeObj") var typeObj: JSONObject?,
        @SerializedName("user") var user: UserBean?,
        @SerializedName("htmlImage") var htmlImage: HtmlCoverBean?,
        @SerializedName("data") var data: List<Data>?,
        @SerializedName("name") var name: String? = "",
        @SerializedName("routeName") var routeName: String? = "",
        @SerializedName("routeParams") var routeParams: JSONObject?,
        @SerializedName("unreadCount") var unreadCount: Int,

        @SerializedName("endTime") var endTime: Long,
        @SerializedName("startTime") var startTime: Long,
        @SerializedName("countDown") var countDown: Boolean,

        @SerializedName("titlePrefixCover") var titlePrefixCover: String? = "",
        @SerializedName("titlePrefixCoverWidth") var titlePrefixCoverWidth: Int,
        @SerializedName("titlePrefixCoverHeight") var titlePrefixCoverHeight: Int,

        @SerializedName("summaryPrefixCover") var summaryPrefixCover: String? = "",
        @SerializedName("summaryPrefixCoverWidth") var summaryPrefixCoverWidth: Int,
        @SerializedName("summaryPrefixCoverHeight") var summaryPrefixCoverHeight: Int,

        @SerializedName("titleSuffixCover") var titleSuffixCover: String? = "",
        @SerializedName("titleSuffixCoverWidth") var titleSuffixCoverWidth: Int,
        @SerializedName("titleSuffixCoverHeight") var titleSuffixCoverHeight: Int,

        @SerializedName("summarySuffixCover") var summarySuffixCover: String? = "",
        @SerializedName("summarySuffixCoverWidth") var summarySuffixCoverWidth: Int,
        @SerializedName("summarySuffixCoverHeight") var summarySuffixCoverHeight: Int,

        @SerializedName("isEatingFood") var isEatingFood: Boolean,
        @SerializedName("commentCount") var commentCount: Int,
        @SerializedName("likeCount") var likeCount: Int,
        @SerializedName("isLike") var isLike: Boolean,
        @SerializedName("createdAt") var createdAt: TimeAtBean? = null,

        @SerializedName("titleSize") var titleSize: Int, //字体大小
        @SerializedName("titleColor") var titleColor: String? = null, //标题颜色
        @SerializedName("titleIsBold") var titleIsBold: Boolean, //标题是否加粗

        @SerializedName("summarySize") var summarySize: Int,
        @SerializedName("summaryColor") var summaryColor: String? = null,
        @SerializedName("summaryIsBold") var summaryIsBold: Boolean, //摘要是否加粗

        @SerializedName("couponPrice") var couponPrice: String? = null,
        @SerializedName("couponSummary") var couponSummary: String? = null,
        @SerializedName("dialogTitle") var dialogTitle: String? = null,
        @SerializedName("dialogSummary") var dialogSummary: String? = null,
        @SerializedName("couponUrl") var couponUrl: String? = null,

        @SerializedName("groupbuyAt") var groupbuyAt: TimeAtBean? = null,
        @SerializedName("onLineAt") var onLineAt: TimeAtBean? = null,
        @SerializedName("bgColor") var bgColor: String? = null,
        @SerializedName("beforeCount") var beforeCount: Int = 0,
        @SerializedName("dayCount") var dayCount: Int = 0,
        @SerializedName("headerTextColor") var headerTextColor: String? = null, //头部的颜色
        @SerializedName("contentTextColor") var contentTextColor: String? = null,
        @SerializedName("borderColor") var borderColor: String? = null,//边界的颜色
        @SerializedName("contentBgColor") var contentBgColor: String? = null, // 内容背景颜色
        @SerializedName("headerBgColor") var headerBgColor: String? = null//头部背景颜色

    )
}
