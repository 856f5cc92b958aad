/*
 * Fills a MessageListFragment's type and interactType from its arguments bundle, and each field
 * keeps its current value when its key is absent. It first looks up the SerializationService
 * through ARouter.
 */
package com.galtelix.xmx.mine.ui.message

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

public class `MessageListFragment$$ARouter$$Autowired` : ISyringe {
  @JvmField
  var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as MessageListFragment
    substitute.type = substitute.arguments!!.getString("type", substitute.type)
    substitute.interactType = substitute.arguments!!.getString("interactType", substitute.interactType)
  }
}
