/*
 * Models an image cover read from JSON with Gson: the image url, its width and height, and a list
 * of areas on it. Each area has a link, a map info string, a scale, a startTime and endTime, and
 * an optional timer style. Gson matches fields by their serialized keys, so "_id" fills id.
 */
package com.galtelix.xmx.repository.entity

import com.google.gson.annotations.SerializedName

data class HtmlCoverBean(
    @SerializedName("areas") val areas: List<Area>,
    @SerializedName("height") val height: Int,
    @SerializedName("_id") val id: String,
    @SerializedName("url") val url: String,
    @SerializedName("width") val width: Int
) {
    /**
     * One area of the cover; timerConfig is nullable, so an area may have no timer style at all.
     */
    data class Area(
        @SerializedName("link") val link: Link,
        @SerializedName("mapInfo") val mapInfo: String,
        @SerializedName("scale") val scale: Double,
        @SerializedName("startTime") var startTime: Long,
        @SerializedName("endTime") var endTime: Long,

        @SerializedName("timerConfig") var timerConfig: TimerConfig?
    ) {
        data class Link(
            @SerializedName("hint") var hint: String?,
            @SerializedName("price") var price: String?,

            @SerializedName("type") var type: String,
            @SerializedName("typeId") var typeId: String
        )

        /**
         * Every parameter has a default, so Kotlin emits a no-arg constructor and keys missing
         * from the JSON keep these defaults. countDownNumberColor is read from the
         * "countDownTimeColor" key.
         */
        data class TimerConfig(
            @SerializedName("countDownTimeColor") var countDownNumberColor: String = "",
            @SerializedName("countDownNumberSize") var countDownNumberSize: Int = 0,
            @SerializedName("countDownTextColor") var countDownTextColor: String = "",
            @SerializedName("countDownTextSize") var countDownTextSize: Int = 0,
            @SerializedName("countDownTimeBgColor") var countDownTimeBgColor: String = "",
            @SerializedName("gravity") var gravity: String = "",
            @SerializedName("hasMask") var hasMask: Boolean = false,
            @SerializedName("maskColor") var maskColor: String = "",
            @SerializedName("maskTransparency") var maskTransparency: Float = 0f,
            @SerializedName("position") var position: String = "",
            @SerializedName("title") var title: String = "",
            @SerializedName("titleColor") var titleColor: String = "",
            @SerializedName("titleSize") var titleSize: Int = 0
        )
    }
}
