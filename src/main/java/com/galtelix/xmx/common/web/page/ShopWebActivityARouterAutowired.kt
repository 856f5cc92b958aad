/*
 * Copies the "url" string extra of the launching intent into ShopWebActivity.mOriginalUrl, keeping
 * the field's current value when the extras or the key are absent, and looks up the router's
 * serialization service on each injection.
 */
package com.galtelix.xmx.common.web.page

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ShopWebActivity$$ARouter$$Autowired` : ISyringe {
  /**
   * ARouter serialization service
   */
  @JvmField
  var serializationService: SerializationService? = null
  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

    val substitute = target as ShopWebActivity
    substitute.mOriginalUrl = substitute.intent.extras?.getString("url", substitute.mOriginalUrl) ?: substitute.mOriginalUrl
  }
}
