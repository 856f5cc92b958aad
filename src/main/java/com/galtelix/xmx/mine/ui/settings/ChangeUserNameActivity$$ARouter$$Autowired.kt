/*
 * When ARouter injects the target activity, fills its username from the launching intent's extras
 * and first looks up the serialization service; a non-ChangeUserNameActivity target fails the
 * cast.
 */
package com.galtelix.xmx.mine.ui.settings

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ChangeUserNameActivity$$ARouter$$Autowired` : ISyringe {
  @JvmField
  var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as ChangeUserNameActivity
    // If the extras or the "username" entry are absent, the field keeps its current value, which
    // defaults to an empty string.
    substitute.username = substitute.intent.getExtras()?.getString("username", substitute.username) ?: substitute.username
  }
}
