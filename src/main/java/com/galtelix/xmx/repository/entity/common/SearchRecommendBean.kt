/*
 * Holds one search recommendation entry: its text, tag, images, link and top time, plus a list of
 * routed items.
 */
package com.galtelix.xmx.repository.entity.common

import com.galtelix.xmx.repository.entity.HtmlCoverBean

data class SearchRecommendBean(
    val _id: String,
    val items: List<Item>,
    val tagImage: String,
    val text: String,
    val topAt: TimeAtBean,
    val isSurprised: Boolean,
    val surprisedIcon: String,
    val htmlImages: List<HtmlCoverBean>,
    val backgroundImage: String,
    val url: String
)
{
    /**
     * Each item pairs a cover image with a route id and name.
     */
    data class Item(
        val cover: String,
        val routeId: String,
        val routeName: String
    )

}
