/*
 * Injects UnboxingCatalogActivity for ARouter: it fetches the serialization service, then copies
 * the "id" string extra into id, keeping the current value when extras or the key are missing.
 */
package com.galtelix.xmx.circle.ui.unboxing

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `UnboxingCatalogActivity$$ARouter$$Autowired` : ISyringe {
  @JvmField
  var serializationService: SerializationService? = null
  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    (target as UnboxingCatalogActivity).id = target.intent.extras?.getString("id",target.id) ?: target.id
  }

}
