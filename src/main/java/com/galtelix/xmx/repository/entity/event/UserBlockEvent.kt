package com.galtelix.xmx.repository.entity.event

import com.jeremyliao.liveeventbus.core.LiveEvent

/**
 * 用于消息禁言推送
 */
class UserBlockEvent(var type:String,var id:String,var blockId:String="") :LiveEvent{
}
