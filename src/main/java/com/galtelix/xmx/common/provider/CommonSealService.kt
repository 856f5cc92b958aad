package com.galtelix.xmx.common.provider

// Stands in for the project's missing CommonSealService: the ARouter service behind
// /circle/service/common/seal (CommonSealImpl), which shows the seal popup for an item.

import com.alibaba.android.arouter.facade.template.IProvider
import com.galtelix.xmx.repository.entity.UserNeedBean
import com.galtelix.xmx.repository.entity.common.CommentBean
import com.galtelix.xmx.repository.entity.common.TopicBean
import com.galtelix.xmx.repository.entity.common.UnboxingBean

interface CommonSealService : IProvider {
    fun sendUserNeed(type: String, userNeedBean: UserNeedBean, sealSuccess: () -> Unit)

    fun replyComment(type: String, commentBean: CommentBean, callback: () -> Unit)

    fun reportComment(type: String, commentBean: CommentBean, sealSuccess: () -> Unit)

    fun shareUnboxing(unboxing: UnboxingBean, callback: () -> Unit)

    fun shareTopic(topic: TopicBean, callback: () -> Unit)

    /** Names some callers use for the same actions. */
    fun seal(unboxing: UnboxingBean, callback: () -> Unit) = shareUnboxing(unboxing, callback)

    fun seal(type: String, commentBean: CommentBean, callback: () -> Unit) = reportComment(type, commentBean, callback)

    fun sealUnboxing(unboxing: UnboxingBean, callback: () -> Unit) = shareUnboxing(unboxing, callback)

    fun sealTopic(topic: TopicBean, callback: () -> Unit) = shareTopic(topic, callback)
}
