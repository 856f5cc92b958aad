/*
 * Fills DestroyActivity's mReason from the launching intent's "reason" extra when the router
 * injects the activity, and looks up the router's SerializationService on every injection.
 */
package com.galtelix.xmx.mine.ui.settings

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

@Suppress("NAME_SHADOWING", "UNCHECKED_CAST")
class `DestroyActivity$$ARouter$$Autowired` : ISyringe {

    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as DestroyActivity
        // Keeps the field's current value when there are no extras or no "reason" key.
        substitute.mReason = substitute.intent.extras?.getString("reason", substitute.mReason)?:substitute.mReason
    }
}
