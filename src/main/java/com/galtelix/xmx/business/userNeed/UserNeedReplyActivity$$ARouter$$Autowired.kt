// Stands in for the ARouter-generated injector of UserNeedReplyActivity's @Autowired fields (no annotation
// processor runs here): "id" as a string extra, "comment" as an object extra (JSON, read by the
// SerializationService when one is registered).
package com.galtelix.xmx.business.userNeed

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.repository.entity.common.CommentBean

class `UserNeedReplyActivity$$ARouter$$Autowired` : ISyringe {
  @JvmField
  var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance()
        .navigation(SerializationService::class.java)

    val substitute = target as UserNeedReplyActivity
    val extras = substitute.intent.extras ?: return
    substitute.mDetailId = extras.getString("id", substitute.mDetailId)
    val comment = extras.getString("comment")
    if (comment != null) {
      substitute.mComment = serializationService?.parseObject(comment, CommentBean::class.java) ?: substitute.mComment
    }
  }
}
