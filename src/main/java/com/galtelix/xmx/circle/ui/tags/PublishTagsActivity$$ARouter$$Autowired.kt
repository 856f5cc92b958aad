/*
 * Fills `PublishTagsActivity.type` from the launching intent's extras when ARouter injects it,
 * after fetching the `SerializationService`. If there are no extras, or no "type" entry, the field
 * keeps its current value, which starts as "".
 */
package com.galtelix.xmx.circle.ui.tags

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PublishTagsActivity$$ARouter$$Autowired` : ISyringe {
  @JvmField
  var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance()
        .navigation(SerializationService::class.java)

    val substitute = target as PublishTagsActivity
    substitute.type = if (substitute.intent.extras == null) substitute.type
    else substitute.intent.extras!!.getString("type", substitute.type)

  }
}
