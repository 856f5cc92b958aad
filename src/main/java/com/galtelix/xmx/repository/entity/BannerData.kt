/*
 * Holds banner items of SearchResultBean.BannerItem type, in a list that starts empty.
 */
package com.galtelix.xmx.repository.entity

class BannerData {
    var banners: MutableList<SearchResultBean.BannerItem> = mutableListOf()

}
