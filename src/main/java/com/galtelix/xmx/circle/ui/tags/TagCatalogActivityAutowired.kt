/*
 * Injects the route's "type" extra into TagCatalogActivity when ARouter inject runs on it.
 */
package com.galtelix.xmx.circle.ui.tags

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `TagCatalogActivity$$ARouter$$Autowired` : ISyringe {

    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        // 初始化序列化服务
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as TagCatalogActivity
        // Missing extras or a missing key keep the current value, which defaults to "topic".
        substitute.type = substitute.intent.extras?.getString("type", substitute.type) ?: substitute.type
    }
}
