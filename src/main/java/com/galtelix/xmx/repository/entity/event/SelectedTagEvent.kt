/*
 * A LiveEvent that carries a selected TagBean with a type string, both required and non-null.
 */
package com.galtelix.xmx.repository.entity.event

import com.jeremyliao.liveeventbus.core.LiveEvent
import com.galtelix.xmx.repository.entity.common.TagBean

class SelectedTagEvent (var type:String,var tag:TagBean):LiveEvent{
}
