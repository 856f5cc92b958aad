/*
 * Wraps a list of cover images, which starts as an empty list.
 */
package com.galtelix.xmx.repository.entity

class HtmlImageData {
    var images: List<HtmlCoverBean> = ArrayList()
}
