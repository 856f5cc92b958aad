/*
 * Copies the intent extras into TopicPublishActivity's fields: detail as a Serializable TopicBean,
 * and tag and tab as strings. The current field values are used as defaults, so missing extras
 * keep "" and "buy".
 */
package com.galtelix.xmx.circle.ui.topic.publish

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.repository.entity.common.TopicBean

class `TopicPublishActivity$$ARouter$$Autowired` : ISyringe {
  @JvmField var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws if the target is any other class.
    val substitute = target as TopicPublishActivity
    substitute.detail = substitute.intent.getSerializableExtra("detail") as TopicBean?
    substitute.mTag = substitute.intent.extras?.getString("tag", substitute.mTag) ?: substitute.mTag
    substitute.mTab = substitute.intent.extras?.getString("tab", substitute.mTab) ?: substitute.mTab
  }
}
