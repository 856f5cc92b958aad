/*
 * A LiveEvent that carries one CommentBean, whose var property can be reassigned after creation.
 */
package com.galtelix.xmx.repository.entity.event.userneed

import com.jeremyliao.liveeventbus.core.LiveEvent
import com.galtelix.xmx.repository.entity.common.CommentBean

class UserNeedPublishCommentEvent(var commentBean: CommentBean) : LiveEvent
