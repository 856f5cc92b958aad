/*
 * Wraps a list of interaction messages, defaulting to an empty list.
 */
package com.galtelix.xmx.repository.entity

data class InteractMessageList(
    var items: List<InteractMessageBean> = arrayListOf()
)
