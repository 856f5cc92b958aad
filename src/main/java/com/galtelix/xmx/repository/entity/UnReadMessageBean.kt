package com.galtelix.xmx.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * Stands in for the missing UnReadMessageBean, the body of the unread-message request; callers only
 * pass it on as a Resource, the count field follows HomeTabBean's unreadCount.
 */
data class UnReadMessageBean(
    @SerializedName("unreadCount")
    var unreadCount: Int = 0
)
