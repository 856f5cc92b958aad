/*
 * A data-class LiveEvent whose path and photos default to null, and photos holds untyped items.
 */
package com.galtelix.xmx.repository.entity.event

import com.jeremyliao.liveeventbus.core.LiveEvent

data class XmxCommentPopupImageEvent(var path:String?=null,var photos:List<Any>?=null):LiveEvent{
}
