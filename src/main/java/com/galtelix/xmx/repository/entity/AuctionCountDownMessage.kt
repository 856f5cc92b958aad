/*
 * Event payload for LiveEventBus that carries whether an auction is live, plus its route and item
 * details.
 */
package com.galtelix.xmx.repository.entity

import com.jeremyliao.liveeventbus.core.LiveEvent

class AuctionCountDownMessage(
    var isAuctionTime:Boolean,
    var routeName:String,
    var routeId:String,
    var cover:String,
    var title:String,
    var id:String,
): LiveEvent
