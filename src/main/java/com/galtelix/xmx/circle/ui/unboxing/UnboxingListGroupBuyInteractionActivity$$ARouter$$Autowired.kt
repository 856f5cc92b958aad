/*
 * Copies the launching intent's "title" extra into the activity's mTitle, keeping the current
 * value when extras or that key are missing, after fetching ARouter's SerializationService.
 */
package com.galtelix.xmx.circle.ui.unboxing

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

public class `UnboxingListGroupBuyInteractionActivity$$ARouter$$Autowired` : ISyringe {
  @JvmField
  var serializationService: SerializationService? = null

  override fun inject(`target`: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws if target is any other type.
    val substitute = target as UnboxingListGroupBuyInteractionActivity
    substitute.mTitle = substitute.intent.extras?.getString("title", substitute.mTitle) ?: substitute.mTitle
  }
}
