/*
 * Records one search text, stamped with its creation time in milliseconds.
 */
package com.galtelix.xmx.repository.entity.cache

data class SearchLogBean(

    var text: String

) {

    /**
     * Body properties stay out of equals, hashCode, toString and copy, so two logs with the same
     * text compare equal.
     */
    var id = 0
    var createdTime = System.currentTimeMillis()

}
