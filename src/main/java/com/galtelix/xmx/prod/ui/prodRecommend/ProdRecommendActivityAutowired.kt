/*
 * Copies launch extras into ProdRecommendActivity. inject casts its argument, then reads id and
 * prodName from the extras bundle and openDrawer as a boolean extra, and each field keeps its
 * current value when its key is absent. It also looks up SerializationService through ARouter,
 * although none of these string and boolean fields uses it.
 */
package com.galtelix.xmx.prod.ui.prodRecommend

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ProdRecommendActivity$$ARouter$$Autowired`:ISyringe {
    @JvmField
    var serializationService: SerializationService? = null
    override fun inject(o: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        var target: ProdRecommendActivity = o as ProdRecommendActivity
        if (target.intent.extras != null) {
            target.id = target.intent.extras!!.getString("id", target.id)
        }
        if (target.intent.extras != null) {
            target.prodName = target.intent.extras!!.getString("prodName", target.prodName)
        }
        target.mAutoOpenDrawer = target.intent.getBooleanExtra("openDrawer", target.mAutoOpenDrawer)
    }
}
