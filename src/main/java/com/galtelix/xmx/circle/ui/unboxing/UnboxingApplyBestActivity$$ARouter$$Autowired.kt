package com.galtelix.xmx.circle.ui.unboxing

import com.alibaba.android.arouter.facade.template.ISyringe

/** ARouter's injector of UnboxingApplyBestActivity: the "unboxingId" extra into unboxingId (kept when absent). */
class `UnboxingApplyBestActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any?) {
        val substitute = target as UnboxingApplyBestActivity
        substitute.unboxingId = substitute.intent.extras?.getString("unboxingId", substitute.unboxingId) ?: substitute.unboxingId
    }
}
