/*
 * ARouter injector for BaseActivity that copies the "taskUrl" intent extra into mTaskUrl when
 * BaseActivity.onCreate calls inject.
 */
package com.galtelix.xmx.common.base.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `BaseActivity$$ARouter$$Autowired` : ISyringe {
  var serializationService: SerializationService? = null

  override fun inject(`object`: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val target = `object` as BaseActivity<*, *>
    val extras = target.intent.extras
    // When extras are missing or lack the key, the field keeps its current value, which defaults
    // to "".
    target.mTaskUrl = if (extras == null) target.mTaskUrl else extras.getString("taskUrl", target.mTaskUrl)
  }
}
