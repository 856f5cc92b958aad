/*
 * Holds a record that Gson maps from JSON, where the "_id" key fills id, which defaults to 1.
 */
package com.galtelix.xmx.repository.entity.common

import com.google.gson.annotations.SerializedName

data class UnboxingBeanRecoverBean(
    @SerializedName("_id")
    var id: Int = 1,
    var startUnboxingId: String,
    var startViewAt: String,
    var endTimeMillis: Int,
    var isReminder: Int,
    var lastTimeAt: String,
)
