/*
 * Copies the "id" extra from the launching intent into ProdActivity.id, and keeps the current
 * value when there are no extras or no such key.
 */
package com.galtelix.xmx.prod.ui.prod

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ProdActivity$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // The target must be a ProdActivity, and the non-null assertion below requires that it is
        // not null.
        val substitute = target as ProdActivity?
        substitute!!.id =
            if (substitute.getIntent().getExtras() == null) substitute.id else substitute.getIntent()
                .getExtras()!!.getString("id", substitute.id)
    }
}
