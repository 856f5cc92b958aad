/*
 * A LiveEvent that carries one mutable search text String to its subscribers.
 */
package com.galtelix.xmx.repository.entity.event

import com.jeremyliao.liveeventbus.core.LiveEvent

class UserPublishSearchEvent(var textSearch:String):LiveEvent {
}
