/*
 * Copies a WebFragment's arguments into its @Autowired fields for ARouter. inject casts the
 * object, then reads url, bottomMargin and version, and keeps each field's current value as the
 * default when a key is absent. The fragment's arguments must be non-null.
 */
package com.galtelix.xmx.common.web.page

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `WebFragment$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val target = `object` as WebFragment
        target.mUrl = target.getArguments()!!.getString("url", target.mUrl)
        target.mBottomMargin = target.getArguments()!!.getInt("bottomMargin", target.mBottomMargin)
        target.mVersionCode = target.getArguments()!!.getString("version", target.mVersionCode)
    }
}
