/*
 * Fills RefundsActivity's routed fields from its launch intent extras. inject casts the target,
 * then copies "shopUrlInfo" into shopInfo and "type" into type.
 */
package com.galtelix.xmx.mine.ui.refund

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

public class `RefundsActivity$$ARouter$$Autowired` : ISyringe {

	var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as RefundsActivity
        // When the extras or the key are absent, each field keeps its current value.
        substitute.shopInfo = substitute.intent.extras?.getString("shopUrlInfo", substitute.shopInfo)?: substitute.shopInfo
        
        substitute.type = substitute.intent.extras?.getString("type", substitute.type)?: substitute.type
        
    }
}
