/*
 * Holds one skin's download links per platform, time stamps, usage flags and purchase options;
 * every field defaults to null except isCancel, which defaults to false.
 */
package com.galtelix.xmx.repository.entity

import com.galtelix.xmx.repository.entity.common.TimeAtBean

data class SkinBean (
    val _id: String? = null,
    val androidDownloadUrl: String? = null,
    val buyOptions: List<BuyOption?>? = null,
    val cover: String? = null,
    val createdAt: TimeAtBean? = null,
    val endTime: TimeAtBean? = null,
    val expiredAt: TimeAtBean? = null,
    val iosDownloadUrl: String? = null,
    val isUsing: Boolean? = null,
    val startTime: TimeAtBean? = null,
    val title: String? = null,
    val type: String? = null,
    val isCancel: Boolean = false
    ) {
    /**
     * Pairs a price and its currency type with a day count.
     */
    data class BuyOption (
        val currencyType: String? = null,
        val day: Int? = null,
        val price: Int? = null
    )
}
