/*
 * Copies intent extras into a LoadFragmentActivity's fields when ARouter injects it, with each
 * field keeping its current value when its extra is absent. inject casts its target directly, so
 * it must be given that activity.
 */
package com.galtelix.xmx.common

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LoadFragmentActivity$$ARouter$$Autowired` : ISyringe {
  @JvmField
  var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as LoadFragmentActivity
    substitute.isShowTitle = substitute.getIntent().getBooleanExtra("isShowTitle",
        substitute.isShowTitle)
    // With no extras at all the field keeps its value; getString's default covers a missing key.
    substitute.title = (if (substitute.getIntent().getExtras() == null) substitute.title else substitute.getIntent().getExtras()!!.getString("title", substitute.title))!!
    substitute.path = (if (substitute.getIntent().getExtras() == null) substitute.path else substitute.getIntent().getExtras()!!.getString("path", substitute.path))!!
    substitute.bundle = substitute.getIntent().getParcelableExtra("bundle")
  }
}
