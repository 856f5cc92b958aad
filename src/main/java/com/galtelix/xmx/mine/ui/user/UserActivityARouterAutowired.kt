/*
 * Fills UserActivity's route-injected fields. The "id" extra is read only when the intent has
 * extras, and the more-actions service comes from its route path.
 */
package com.galtelix.xmx.mine.ui.user

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.common.provider.MoreActionService

class `UserActivity$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val substitute = target as UserActivity

        // Without extras, or without an "id" key, the field keeps its current value, which is
        // empty by default.
        substitute.id = if (null == substitute.intent.extras) substitute.id else substitute.intent.extras!!.getString(
            "id", substitute.id
        )
        substitute.mMoreActionService = ARouter.getInstance().build("/circle/service/user/need/more").navigation() as MoreActionService?
    }
}
