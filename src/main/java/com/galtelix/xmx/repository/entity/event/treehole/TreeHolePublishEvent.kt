/*
 * An empty LiveEvent type, so posting it signals only that it happened.
 */
package com.galtelix.xmx.repository.entity.event.treehole

import com.jeremyliao.liveeventbus.core.LiveEvent

class TreeHolePublishEvent : LiveEvent
