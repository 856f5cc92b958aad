/*
 * Fills ShopPayActivity's autowired fields through ARouter's ISyringe hook: the url extra, keeping
 * the current value when there are no extras or no such key, and the WxPayService found at its
 * route path.
 */
package com.galtelix.xmx.common.web.page

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.common.provider.WxPayService

class `ShopPayActivity$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ShopPayActivity?
        substitute!!.mOrderInfoUrl = substitute.intent.extras
            ?.getString("url", substitute.mOrderInfoUrl) ?: substitute.mOrderInfoUrl
        substitute.wxPayService = ARouter.getInstance().build("/app/service/wx/pay").navigation() as WxPayService?
    }
}
