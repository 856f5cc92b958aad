/*
 * Copies the tag fragment argument into ProdRecommendFragment.mTag, keeping its current value when
 * the key is missing.
 */
package com.galtelix.xmx.prod.ui.prodRecommend

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ProdRecommendFragment$$ARouter$$Autowired`:ISyringe {
    @JvmField
    var serializationService: SerializationService? = null
    override fun inject(o: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        var target: ProdRecommendFragment = o as ProdRecommendFragment
        // The !! means a fragment created without an arguments Bundle throws here.
        target.mTag = target.arguments!!.getString("tag", target.mTag)
    }
}
