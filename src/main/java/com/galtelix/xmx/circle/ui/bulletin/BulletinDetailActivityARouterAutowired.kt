/*
 * Copies the launching intent's "id" string extra into BulletinDetailActivity.mDetailId, keeping
 * the current value when the intent has no extras or no such key.
 */
package com.galtelix.xmx.circle.ui.bulletin

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `BulletinDetailActivity$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // The target must be a BulletinDetailActivity; any other object makes this cast throw.
        val substitute = target as BulletinDetailActivity
        substitute.mDetailId = (
            if (substitute.getIntent()
                .getExtras() == null
        ) substitute.mDetailId else substitute.getIntent()
            .getExtras()!!.getString("id", substitute.mDetailId)
        )!!
    }
}
