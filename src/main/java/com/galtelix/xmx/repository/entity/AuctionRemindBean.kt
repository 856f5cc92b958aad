/*
 * Holds one auction reminder's display fields, start and end times, and reminder status.
 */
package com.galtelix.xmx.repository.entity

data class AuctionRemindBean(
    var _id : String,
    var title : String,
    var image : String,
    var startTime : Long,
    var endTime : Long,
    var isReminded : String,
) {
    /**
     * The JvmName avoids a JVM signature clash with the property's generated get_id getter.
     */
    @JvmName("idOf") fun get_id(): String = _id
}
